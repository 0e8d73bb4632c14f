/*
 * Computes the discrete Fourier transform, or its inverse, of a real or complex signal by direct
 * summation, which takes O(N^2) work. The constructors copy the signal and fix the signal and
 * transform lengths. The synchronized dft methods run DFT on a DftThread and block until it sets
 * dftFinished, leaving the results in dftRe and dftIm. Results are computed once and reused;
 * magnitude, dB and phase arrays are derived lazily from them and cached, and setDftLength
 * discards all of these when the length changes. The array-taking dft overloads can also be called
 * directly with caller-owned arrays.
 */
package inf155;

/**
 * Base class for DFT and IDFT, i.e. the Discrete Fourier Transform and
 * its inverse, the Inverse Discrete Fourier Transform.
 * <p>
 * The DFT is defined as
 * <pre>
 *       X[k] = sum_{0}^{N-1} x[n] W_N^{kn}
 * </pre>
 * where
 * <pre>
 *       W_N = e^{-j 2\pi / N}
 * </pre>
 * The DFT of real signals x is symmetric in the sense that
 * <pre>
 *       X[k] = X[N-k]'
 * </pre>
 * where <code>z'</code> is the complex conjugate of <code>z</code>. Hence, DFT
 * of real signals is symmetric around both the origin <code>k=0</code> and
 * the Nyquist frequency <code>k=N/2</code>. DFT of complex signals are not
 * necessarily symmetric in these formal ways.
 * <p>
 * The IDFT is defined similarly as
 * <pre>
 *       x[k] = 1/N sum_{0}^{N-1} X[n] W_N^{-kn}
 * </pre>
 * The transforms are computed directly from the definitions.
 */
public class Dft implements Fourier {

    private static final String ID =
	"$Id: Dft.java,v 1.33 2003/04/03 08:31:17 jdoe Exp $";

    /**
     * Real part of input signal <code>x</code>.
     */
    protected double[] re;

    /**
     * Imaginary part of input signal <code>x</code>.
     */
    protected double[] im;
 
    /**
     * Real part of DFT array <code>X</code>.
     */
    protected double[] dftRe;

    /**
     * Imaginary part of DFT array <code>X</code>.
     */
    protected double[] dftIm;

    /**
     * Length of input signal.
     */
    protected int length;

    /**
     * Length of DFT.
     */
    protected int dftLength;

    /**
     * Thread computing the DFT.
     */
    protected DftThread dftThread;

    /**
     * DFT is finished only when this value is <code>true</code>.
     */
    protected boolean dftFinished;

    /**
     * Array of magnitude data.
     */
    private double[] magnitude;

    /**
     * Array of magnitude^2 data.
     */
    private double[] magnitudeSquared;

    /**
     * Array of magnitude data in dB.
     */
    private double[] magnitudeDb;

    /**
     * Array of real part (cosine) of DFT.
     */
    private double[] realPart;
   
    /**
     * Array of imaginary part (i*sine) of DFT.
     */
    private double[] imaginaryPart;
    
    /**
     * Array of phase data, a.k.a. <code>phase spectrum</code>.
     */
    private double[] phase;
    
    /**
     * Construct Fourier instance.
     *
     * @param	x	time-domain data.
     */
    public Dft(double[] x) {
	// A null signal returns with every length at 0 and re left null.
	if (x == null) {
	    return;
	}
	this.length  = x.length;
   	this.re = new double[length];
   	System.arraycopy(x, 0, this.re, 0, this.length);
	this.dftLength = length;
    }

    /**
     * Construct Fourier instance.
     *
     * @param	x	time-domain data
     * @param	N	DFT length
     */
    public Dft(double[] x, int N) {
	// Only the first N samples are kept, and the transform is at least N long: 10 samples with N=4
	// give length 4 and dftLength 4, while N=16 gives length 10 and dftLength 16.
	this.length   = x == null ? 0 : Math.min(N, x.length);
	this.dftLength = Math.max(this.length, N);
	if (this.length ==  0) {
	    return;
	}
   	this.re = new double[length];
   	System.arraycopy(x, 0, this.re, 0, this.length);
    }

    /**
     * Construct Fourier instance.
     *
     * @param	real	real part of time-domain data
     * @param	imag	imaginary part of time-domain data
     */
    public Dft(double[] real, double[] imag) {
	if (real == null && imag == null) {
	     return;
	}
	// The parts may differ in length and both are copied as given; the complex transform later
	// rejects unequal non-zero lengths.
	int reLength = real == null ? 0 : real.length;
	int imLength = imag == null ? 0 : imag.length;
	this.length = Math.max(reLength, imLength);
	this.dftLength = this.length;
	if (this.length == 0) {
	    return;
	}
	if (reLength > 0) {
	    this.re = new double[reLength];
	    System.arraycopy(real, 0, this.re, 0, reLength);
	}
	if (imLength > 0) {
	    this.im = new double[imLength];
	    System.arraycopy(imag, 0, this.im, 0, imLength);
	}
    }

    /**
     * Construct Fourier instance.
     *
     * @param	real	real part of time-domain data
     * @param	imag	imaginary part of time-domain data
     * @param	N	DFT length
     */
    public Dft(double[] real, double[] imag, int N) {
	// Each part is cut to N samples before the longer one fixes length, and dftLength is then at
	// least N.
	int reLength = real == null ? 0 : Math.min(N, real.length);
	int imLength = imag == null ? 0 : Math.min(N, imag.length);
	this.length = Math.max(reLength, imLength);
	this.dftLength = Math.max(this.length, N);
	if (this.length == 0) {
	    return;
	}
	if (reLength > 0) {
	    this.re = new double[reLength];
	    System.arraycopy(real, 0, this.re, 0, reLength);
	}
	if (imLength > 0) {
	    this.im = new double[imLength];
	    System.arraycopy(imag, 0, this.im, 0, imLength);
	}
    }

    /**
     * Forward transform filling all dftLength coefficients; once results exist, this and the other
     * overloads return at once, whatever direction or onlyHalf they ask for.
     */
    public synchronized void dft() {
	dft(FORWARD, false);
    }

    public synchronized void dft(boolean onlyHalf) {
	dft(FORWARD, onlyHalf);
    }

    public synchronized void dft(int direction, boolean onlyHalf) {
	// Calculate DFT only once; later calls reuse the stored results
	if (this.dftRe == null || this.dftIm == null) {
	   // Cleared before the thread starts so the loop below cannot see a flag left from an earlier
	   // run.
	   dftFinished = false;
	   // This instance serves as both the notified outer and the computing Dft, so the thread's
	   // synchronized block uses the same monitor this method holds.
	   dftThread = new DftThread(this, this, direction, onlyHalf);
	   dftThread.start();
	   try {
	       // wait releases this monitor, which lets the thread enter its synchronized block; the
	       // loop checks the flag again after every wake-up.
	       while (!dftFinished) {
		   wait();
	       }
	   } catch (InterruptedException e) {
	       // On interrupt the method returns with whatever results exist, possibly none.
	       System.err.println("Interrupted" + e);
	   }
	   // A transform that failed leaves no results, and its exception is thrown here.
	   if (dftThread.failure != null) {
	       dftRe = null;
	       throw dftThread.failure;
	   }
	}
    }

    /**
     * @see #dft(double[], double[], double[], int, boolean)
     */
    public void dft(double[] real, double[] dftRe, double[] dftIm) {
	dft(real, dftRe, dftIm, FORWARD, false);
    }

    /**
     * Calculate DFT (IDFT) of real array, using direct (unoptimized) method.
     *
     * @param	dir		'0' (DFT) or '1' (iDFT)
     * @param	onlyHalf	FALSE to fill the whole result arrays, TRUE to
     *				fill only their first half
     */
    public void dft(double[] real, double[] dftRe, double[] dftIm, int dir, boolean onlyHalf) {
	if (real == null) {
	    throw new IllegalArgumentException("Array for input signal must be non-null");
	}
	if (real.length == 0) {
	    throw new IllegalArgumentException("Input signal must have non-zero length");
	}
	if (dftRe == null || dftIm == null) {
	    throw new IllegalArgumentException("Arrays for real and imaginary part of result must be non-null.");
	}
	if (dftRe.length != dftIm.length) {
	    throw new IllegalArgumentException("Arrays for real and imaginary part of result must have equal length.");
	}

	// N is the signal length, and Nx, the result length, sets how many coefficients are written;
	// the transform length L is the longer one, so a signal shorter than Nx is zero-padded.
	int N  = real.length;
	int Nx = dftRe.length;
	int L  = Math.max(N, Nx);
	double w = TWO_PI/L;

	// M is the first index not filled by the loop below: Nx=8 gives M=4, so k=1..3 are computed
	// and mirrored to 7..5 and k=4 is handled separately; Nx=7 also gives M=4, with no middle
	// term.
	int M = (Nx+1)/2;

	// Calculate DC (only real part)
	double sumReal = 0;
	for (int n = 0; n < N; n++) {
	    sumReal += real[n];
	}
	// The inverse of a real sequence scales by one over the transform length; the DC term has no
	// imaginary part either way.
	if (dir == INVERSE) {
	    sumReal /= L;
	}
	dftRe[0] = sumReal;
	dftIm[0] = 0;

	// Calculate coefficient for which k != Nx/2
	for (int k = 1; k < M; k++) {
	    sumReal = 0;
	    double sumImag = 0;
	    for (int n = 0; n < N; n++) {
		sumReal += real[n] * Math.cos(w*k*n);
		sumImag -= real[n] * Math.sin(w*k*n);
	    }
	    if (dir == INVERSE) {
		sumReal /= L;
		// Negating turns the forward sign of the sine sum into the positive sign of the inverse.
		sumImag = -sumImag/L;
	    }
	    dftRe[k]          = sumReal;
	    dftIm[k]          = sumImag;
	    if (!onlyHalf) {
		// Mirrors by conjugate symmetry, X[Nx-k] = X[k]'; with onlyHalf those upper slots keep
		// their previous contents.
		dftRe[Nx - k] =  dftRe[k];
		dftIm[Nx - k] = -dftIm[k];
	    }
	}

	// For k = N/2 with Nx equal to N, cos(w*k*n) is (-1)^n and sin(w*k*n) is 0, so the sum reduces
	// to even samples minus odd ones and the imaginary part is 0.
	if (Nx % 2 == 0) {
	    // Calculate coefficients for which k == Nx/2
	    int k = M;
	    sumReal = 0;
	    double sumImag = 0;
	    // Add all even coefficients
	    for (int n = 0; n < N; n += 2) {
		sumReal += real[n];
	    }
	    // Subtract all odd coefficients
	    for (int n = 1; n < N; n += 2) {
		sumReal -= real[n];
	    }
	    if (dir == INVERSE) {
		sumReal /= L;
	    }
	    dftRe[k] = sumReal;
	    dftIm[k] = sumImag;
	}
    }

    /**
     * @see #dft(double[], double[], double[], double[], int)
     */
    public void dft(double[] real, double[] imag, double[] dftRe, double[] dftIm) {
	dft(real, imag, dftRe, dftIm, FORWARD);
    }

    /**
     * Calculate DFT (IDFT) of complex array, using direct (unoptimized) method.
     *
     * @param	dir	'0' (DFT) or '1' (iDFT)
     */
    public void dft(double[] real, double[] imag, double[] dftRe, double[] dftIm, int dir) {
	if (real == null && imag == null) {
	    throw new IllegalArgumentException("Arrays for real and/or imaginary part of input must be non-null");
	}
	int reLength = (real == null) ? 0 : real.length;
	int imLength = (imag == null) ? 0 : imag.length;
	// Unequal lengths are rejected only when both parts are present; a single part may have any
	// non-zero length.
	if (reLength != imLength && reLength != 0 && imLength != 0) {
	    throw new IllegalArgumentException("Real and imaginary part of signal must have equal length if not null.");
	}
	if (reLength == 0 && imLength == 0 ) {
	    throw new IllegalArgumentException("Real and imaginary part of signal both have zero length");
	}
	if (dftRe == null || dftIm == null) {
	    throw new IllegalArgumentException("Arrays for real and imaginary part of result must be non-null.");
	}
	if (dftRe.length != dftIm.length) {
	    throw new IllegalArgumentException("Arrays for real and imaginary part of result must have equal length.");
	}
	if (imLength == 0) {
	    dft(real, dftRe, dftIm, dir, false);
	} else if (reLength == 0) {
	    // A purely imaginary input j*y transforms to j*Y, so the (re, im) of Y become (-im, re).
	    dft(imag, dftRe, dftIm, dir, false);
	    int N = dftRe.length;
	    for (int k = 0; k < N; k++) {
		double tmp = dftRe[k];
		dftRe[k] = -dftIm[k];
		dftIm[k] =  tmp;
	    }
	} else {
	    int Nx = dftRe.length;
 	    // Nx may exceed the signal length, in which case the signal is treated as zero-padded to
 	    // Nx.
 	    if (Nx < reLength) {
		throw new IllegalArgumentException("Result array is too short.");
	    }

	    double w = TWO_PI/Math.max(reLength, Nx);

	    for (int k = 0; k < Nx; k++) {
		double sumReal = 0;
		double sumImag = 0;
		for (int n = 0; n < reLength; n++) {
		    // Expands (re + j im)(cos - j sin) at the angle w*k*n, i.e. the forward kernel W^{kn}.
		    sumReal += real[n]*Math.cos(w*k*n) + imag[n]*Math.sin(w*k*n);
		    sumImag += imag[n]*Math.cos(w*k*n) - real[n]*Math.sin(w*k*n);
		}
		dftRe[k] = sumReal;
		dftIm[k] = sumImag;
	    }
	    if (dir == INVERSE) {
		// Uses the identity that the inverse at index k equals the forward transform at N-k
		// divided by N.
		dft2Idft(dftRe, dftIm);
	    }
	}
    }

    /**
     * Set length of DFT and discard previously computed results if the
     * length changes.
     *
     * @param	dftLength	DFT length
     */
    public synchronized void setDftLength(int dftLength) {
	// The same length keeps every cached result; a different one makes dft recompute and the
	// derived arrays be rebuilt on the next request.
	if (dftLength != this.dftLength) {
	    this.dftLength = dftLength;
	    this.dftRe     = null;
	    this.dftIm     = null;
	    this.magnitude        = null;
	    this.magnitudeSquared = null;
	    this.magnitudeDb      = null;
	    this.phase     = null;
	}
    }

    /**
     * Get length of DFT.
     *
     * @return	DFT length
     */
    public synchronized int getDftLength() {
	return dftLength;
    }

    /**
     * Get array of real part of Fourier Transform, a.k.a. <code>X[]</code>.
     *
     * @return	reference to array
     */
    public double[] realPart() {
	return this.dftRe;
    }

    /**
     * Get array of imaginary part of Fourier Transform, a.k.a. <code>X[]</code>.
     *
     * @return	reference to array
     */
    public double[] imaginaryPart() {
	return this.dftIm;
    }

    /**
     * Get magnitude array, a.k.a. <code>|X[]|</code>.
     *
     * @return	reference to array
     */
    public double[] magnitude(int length) {
	// The cache ignores length: once filled, a later call with another length returns the same
	// array.
	if (this.magnitude != null) {
	   return this.magnitude;
       }
	if (this.magnitudeSquared == null) {
	   this.magnitudeSquared(length);
       }
	double[] mag2 = this.magnitudeSquared;
	// The length is capped at the squared magnitudes, which are at most dftLength long, e.g.
	// asking for 256 from a 128-point transform gives 128.
	double[] mag  = new double[Math.min(mag2.length, length)];
	for (int i = 0; i < mag.length; i++) {
	    mag[i] = Math.sqrt(mag2[i]);
	}
	this.magnitude = mag;
	return this.magnitude;
    }

    /**
     * Get magnitude array, a.k.a. <code>|X[]|</code>.
     *
     * @return	reference to array
     */
    public double[] magnitude() {
	return this.magnitude(this.dftLength);
    }

    /**
     * Get squared magnitude array, a.k.a. <code>|X[]|^2</code>.
     *
     * @return	reference to array
     */
    public double[] magnitudeSquared(int length) {
	if (magnitudeSquared != null) {
	   return magnitudeSquared;
       }
	double[] mag = new double[Math.min(this.dftLength, length)];
	for (int i = 0; i < mag.length; i++) {
	    // Needs dftRe and dftIm to be filled, so dft must run first.
	    mag[i] = Math.pow(this.dftRe[i], 2) + Math.pow(this.dftIm[i], 2);
	}
	this.magnitudeSquared = mag;
	return this.magnitudeSquared;
    }

    /**
     * Get squared magnitude array, a.k.a. <code>|X[]|^2</code>.
     *
     * @return	reference to array
     */
    public double[] magnitudeSquared() {
	return this.magnitudeSquared(this.dftLength);
    }

    /**
     * Get magnitude array in dB.
     *
     * @return	reference to array
     */
    public double[] magnitudeDb(int length) {
	if (this.magnitudeDb != null) {
	   return this.magnitudeDb;
	}
	double log10 = Math.log(10);
	double scale;
	double[] mag2;
	// Either cached form gives the same dB value, 10*log10(|X|^2) or 20*log10(|X|); |X|=10 yields
	// 20 dB from 100 or from 10. The squared form is computed when neither is cached and preferred
	// when both are.
	if (magnitudeSquared == null && magnitude == null) {
	    this.magnitudeSquared(length);
 	    mag2 = magnitudeSquared;
	    scale = 10/log10;
	} else if (magnitudeSquared == null) {
 	    mag2 = magnitude;
	    scale = 20/log10;
	} else {
	    mag2 = magnitudeSquared;
	    scale = 10/log10;
	}
	double[] mag = new double[Math.min(mag2.length, length)];
	for (int i = 0; i < mag.length; i++) {
	    // Math.log of a zero magnitude gives negative infinity dB.
	    mag[i] = scale*Math.log(mag2[i]);
	}
	this.magnitudeDb = mag;
	return this.magnitudeDb;
    }

    /**
     * Get magnitude array in dB.
     *
     * @return	reference to array
     */
    public double[] magnitudeDb() {
	return this.magnitudeDb(this.dftLength);
    }

    /**
     * Get phase array, a.k.a. <code>phase(X[])</code>,
     * with X[] the Fourier Transform.
     *
     * @return	reference to array
     */
    public double[] phase(int length) {
	if (this.phase != null) {
	   return this.phase;
       }
	double[] phase = new double[Math.min(this.dftLength, length)];
	for (int i = 0; i < phase.length; i++) {
	    // atan2 returns angles in [-pi, pi], and a zero coefficient gives phase 0.
	    phase[i] = Math.atan2(this.dftIm[i], this.dftRe[i]);
	}
	this.phase = phase;
	return this.phase;
    }

    /**
     * Get phase array, a.k.a. <code>phase(X[])</code>,
     * with X[] the Fourier Transform.
     *
     * @return	reference to array
     */
    public double[] phase() {
	return this.phase(this.dftLength);
    }

    /**
     * Convert from DFT coefficients to IDFT values by scaling with 1/N and
     * swapping the values at indices k and N-k.
     *
     * @param	real	array of real part of DFT (on input), IDFT (on output)
     * @param	imag	array of imaginary part of DFT (on input), IDFT (on output)
     * @see  	#dft(double[], double[], double[], double[], int)
     */
    protected static void dft2Idft(double[] real, double[] imag) {
	int N = real.length;
	int M = N/2;
	// Index 0, and N/2 for even N, map to themselves under k -> N-k, so they are only scaled.
	real[0] = real[0]/N;
	imag[0] = imag[0]/N;
	if (2*M == N) {
	    real[M] = real[M]/N;
	    imag[M] = imag[M]/N;
	}
	for (int k = 1; k < M; k++) {
	    // Both values are read into temporaries before either slot is overwritten; N=8 swaps 1
	    // with 7, 2 with 6 and 3 with 5, while 0 and 4 stay.
	    double tmpr = real[N-k]/N;
	    double tmpi = imag[N-k]/N;
	    real[N-k] = real[k]/N;
	    imag[N-k] = imag[k]/N;
	    real[k]   = tmpr;
	    imag[k]   = tmpi;
	}
    }

    /**
     * Do the Fourier Transform of the stored signal into
     * <code>dftRe</code> and <code>dftIm</code>.
     *
     * @param	direction	'0' (DFT) or '1' (iDFT)
     * @param	onlyHalf	FALSE to fill the whole result arrays, TRUE to
     *				fill only their first half (real signals only)
     */
    protected void DFT(int direction, boolean onlyHalf) {
	double w = TWO_PI/this.length;

	// The result arrays are reused when they are already dftLength long, so references earlier
	// returned by realPart see the new values.
	if (dftRe == null || dftRe.length != dftLength) {
	    dftRe = new double[dftLength];
	}
	if (dftIm == null || dftIm.length != dftLength) {
	    dftIm = new double[dftLength];
	}
   	// An absent or empty imaginary part selects the real transform, the only path that honours
   	// onlyHalf.
   	if (im == null || im.length == 0) {
   	    dft(re, dftRe, dftIm, direction, onlyHalf);
	} else {
	    dft(re, im, dftRe, dftIm, direction);
	}
    }

    /**
     * Class to run DFT in separate thread.
     */
    protected static class DftThread extends Thread  {

	/**
	 * Dft instance performing the actual computations.
	 */
	private Dft dft;

	/**
	 * Direction of transform (default = <code>0</code> for DFT and
	 * <code>1</code> for IDFT.
	 */
	private int direction;

	/**
	 * Boolean value indicating whether to compute only the first half of
	 * the (I)DFT array.
	 */
	private boolean onlyHalf;

	/**
	 * Instance notified as finished when the computation is done.
	 */
	private final Dft outer;

	/**
	 * What DFT threw, if it failed.
	 */
	private RuntimeException failure;

	/**
	 * Construct valid thread object.
	 *
	 * @param	dft	Dft instance that runs DFT in run()
	 */
	protected DftThread(Dft outer, Dft dft) {
	    // outer receives the finished flag while dft does the work; dft() passes the same instance
	    // for both.
	    this.outer = outer;
	    this.onlyHalf  = false;
	    this.direction = FORWARD;
	    this.dft  = dft;
	}

	/**
	 * Construct valid thread object.
	 *
	 * @param	dft	Dft instance that runs DFT in run()
	 */
	protected DftThread(Dft outer, Dft dft, boolean onlyHalf) {
	    this(outer, dft);
	    this.onlyHalf = onlyHalf;
	}

	/**
	 * Construct valid thread object.
	 *
	 * @param	dft	Dft instance that runs DFT in run()
	 * @param	direction   direction of transform (0=DFT, 1=IDFT)
	 */
	protected DftThread(Dft outer, Dft dft, int direction, boolean onlyHalf) {
	    this(outer, dft, onlyHalf);
	    this.direction = direction;
	}

	/**
	 * Perform calculations in separate thread.
	 */
	public void run() {
	    // DFT runs without taking dft's monitor; the flag is set under it so the waiting thread
	    // sees the change, also when DFT fails.
	    try {
		dft.DFT(direction, onlyHalf);
	    } catch (RuntimeException e) {
		failure = e;
	    }
	    synchronized (dft) {
		outer.dftFinished = true;
		// notifyAll wakes the thread waiting in dft(int, boolean), which then finds dftFinished
		// true.
		dft.notifyAll();
	    }
	}
    }

    /**
     * Test method computing DFT and IDFT of a sine signal.
     */
    public static void main(String[] args) {
	SineGenerator y = new SineGenerator(1.0, 1000.0, 0.0, 22050.0);
	double[] x1 = new double[128];
	// Fills 128 samples, which are printed, transformed, inverted and compared with the input.
	y.fun(x1, 0);
	System.out.println("Signal");
	for (int i = 0; i < x1.length; i++) {
	    System.out.println("i=" + i + ", x=" + x1[i]);
	}

	Dft dft = new Dft(x1);
	dft.dft();
	double[] re = dft.realPart();
	double[] im = dft.imaginaryPart();
	System.out.println("DFT");
	for (int i = 0; i < re.length; i++) {
	    System.out.println("i=" + i + ", re=" + re[i] + ", im=" + im[i]);
	}

	// The forward result becomes the input, so the inverse takes the complex path with dft2Idft.
	dft = new Dft(re, im);
	dft.dft(INVERSE, false);
 	re = dft.realPart();
 	im = dft.imaginaryPart();
	System.out.println("IDFT");
	for (int i = 0; i < re.length; i++) {
	    System.out.println("i=" + i + ", x_re=" + re[i] + ", x_im=" + im[i]);
	}

	System.out.println("Error");
	for (int i = 0; i < x1.length; i++) {
	    // Only the real part is compared.
	    double e = x1[i] - re[i];
	    System.out.println("i=" + i + ", e_r=" +e);
	}
    }
}
