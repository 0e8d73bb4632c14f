package inf155;

/**	
 * Implementation of the Fast Fourier Transform.
 * @see Dft
 */
public class Fft extends Dft {
	private static final String ID = "$Id: Fft.java,v 1.25 2003/04/03 08:31:17 jdoe Exp $";

	// Constructors
	
	/**
	 * Constructor. Makes an instance of Fft with the given input signal and
	 * default values for the transform.
	 */
	public Fft(double input_signal[]) {
		super(input_signal);
	}	   	

	/**
	 * Constructor. Makes an instance of Fft with the given input signal and
	 * DFT length.
	 */
	public Fft(double input_signal[], int dft_length) {
		super(input_signal, dft_length);
	}	   	
	

	/**
	 * Constructor. Makes an instance of Fft with the given complex input signal
	 * and default values for the transform.
	 */
	public Fft(double input_real[], double input_imaginary[]) {
		super(input_real, input_imaginary);
	}	   	

	/**
	 * Constructor. Makes an instance of Fft with the given complex input signal
	 * and DFT length.
	 */
	public Fft(double input_real[], double input_imaginary[], 
		   int dft_length) {
		super(input_real, input_imaginary, dft_length);
	}	   	

	/**
	 * Performs the DFT on the real input signal with the specified transform
	 * direction. Fills in values in the two arrays for output, which must
	 * be large enough to hold the result.
	 *
	 * If arrays for output are null an exception is thrown. The input signal
	 * must have non-zero length, and its length must be 2^n, for some
	 * integer n.
	 *
	 * With mode 1 (inverse transform) the result is divided by N and the
	 * imaginary part is negated.
	 *
	 * @param only_half not used. Both arrays for output must have the same
	 *               length, if not an exception is thrown.
	 */
	public void dft(double input_signal[], 
			double output_real[], double output_imaginary[], 
			int mode, boolean only_half) {

		// Sanity check.

		if(input_signal == null) {
			throw new IllegalArgumentException("Array for input signal " +
							   "must be non-null");
		}
		if(input_signal.length == 0) {
			throw new IllegalArgumentException("Input signal must have " +
							   "non-zero length");
		}

		if(output_real == null || output_imaginary == null) {
			throw new IllegalArgumentException("Arrays for real and " +
							   "imaginary part " +
							   "of result must be " +
							   "non-null.");
		}

		if(output_real.length != output_imaginary.length) {
			throw new IllegalArgumentException("Arrays for real and " +
							   "imaginary part " +
							   "of result must have " +
							   "equal length.");
		}

		// Perform the FFT

		System.arraycopy(input_signal, 0, output_real, 0, 
				 input_signal.length);

		// fft_1d works on the full output arrays, so it is their length that must be a power of
		// two. arraycopy throws IndexOutOfBoundsException if they are shorter than the input.
		for(int i=0;i<input_signal.length;i++) {
			output_imaginary[i] = 0;
		}

		fft_1d(output_real, output_imaginary);

		// Mode = 1 means inverse transform.

		if(mode == INVERSE) {
			// The input is real, so the inverse transform is the conjugate of the forward one
			// divided by N, the transform length. For N = 4, a bin 8 - 4i becomes 2 + 1i.
			int dft_length = output_real.length;
			for(int i=0;i<output_imaginary.length;i++) {
				output_real[i] /= dft_length;
				output_imaginary[i] /= -dft_length;
			}
		}

	}

	/**
	 * Internal function that performs the Fourier transform on a real part
	 * signal and imaginary part signal. The transform is performed in-place.
	 *
	 * This method assumes arrays being used is allocated in advance, and that
	 * they are sufficiently large.
	 *
	 * No normalization is performed.
	 */
	private static void fft_1d(double re[], double im[]) {
		double tmp_re;
		double tmp_im;

		// Temporary values used during the butterfly operation.

		double e;
		double f;
		
		int n = re.length;

		// Rounded log2 of the length. The check below rejects anything that is not a power of two:
		// n = 12 gives bits = 4, and 16 != 12. n = 1 passes with bits = 0 and leaves the data
		// unchanged.
		int bits = (int)(0.5+(Math.log(n)/Math.log(2.0)));

		if(n != Math.pow(2,bits)) {
			throw new IllegalArgumentException("Signal length must be " +
							   "power of two");
		}

		// Below is bit reversion.

		int n2 = n/2;
		int j;
		int k;

		int i;
		// Bit-reversal permutation with 1-based indices i and j, where j tracks i with its bits
		// reversed. Swapping only when i < j exchanges each pair once. For n = 8, 0-based slots 1
		// and 4 (001 and 100) swap.
		j = 1;
		for(i=1;i<n;i++) {
			k = n2;
			if(i<j) {
				tmp_re = re[i-1];
				tmp_im = im[i-1];
				re[i-1] = re[j-1];
				im[i-1] = im[j-1];
				re[j-1] = tmp_re;
				im[j-1] = tmp_im;
			}
			// Reversed increment: clear the leading ones of j from the top, then set the first
			// zero bit.
			while(k<j) {
				j = j-k;
				k = k/2;
			}
			j = j+k;
		}
			

		// This part is the standard FFT.

		int logp = 1;
		int stride = 0;
				
		double wsr = 1.0;
		double wsi = 0.0;
		double wvr;
		double wvi;

		for(int sb=1;sb<=bits;sb++) {
			// logp = 2^sb is the butterfly group size of this stage. An exp of a log need not be
			// exact, so it is rounded. For sb = 3, logp = 8 and stride = 4.
			logp = (int)(Math.exp(sb*Math.log(2.0))+0.5);

			stride = logp/2;
			wsr = 1.0;
			wsi = 0.0;
			// (wvr, wvi) = e^(-i*pi/stride) steps the twiddle factor (wsr, wsi) from 1 across the
			// stride positions of a group. The negative sine makes this the forward transform.
			wvr = Math.cos(Math.PI/stride);
			wvi = -Math.sin(Math.PI/stride);

			for(int sp=1;sp<=stride;sp++) {
				// sa is the 1-based upper element of each butterfly and sc its partner stride
				// positions later. Both use the same twiddle, and e + i*f is the twiddled lower
				// element.
				for(int sa=sp;sa<=n;sa=sa + logp) {
					int sc = sa + stride;
					e = wsr * re[sc-1] - wsi * im[sc-1];
					f = wsr * im[sc-1] + wsi * re[sc-1];
					re[sc-1] = re[sa-1] - e;
					im[sc-1] = im[sa-1] - f;
					re[sa-1] = re[sa-1] + e;
					im[sa-1] = im[sa-1] + f;
				}

				// Update the weights.

				e = wsr * wvr - wvi * wsi;
				wsi = wvr * wsi + wvi * wsr;
				wsr = e;
			}
		}
	}

	/**
	 * Performs the DFT on the complex input signal with the specified transform
	 * direction. Fills in values in the two arrays for output, which must
	 * be large enough to hold the result.
	 *
	 * If arrays for output are null an exception is thrown. The input signal
	 * must have non-zero length. The arrays for output must have the same
	 * length, if not an exception is thrown.
	 *
	 * With mode 1 the result is converted to the inverse transform.
	 */
	public void dft(double input_real[], double input_imaginary[],
			double output_real[], double output_imaginary[], int mode) {

		// Sanity check.

		if(input_real == null && input_imaginary == null) {
			throw new IllegalArgumentException("Arrays for real and/or " +
						   "imaginary part of input must be non-null");
		}

		int input_real_length = (input_real == null)?0: input_real.length;
		int input_imaginary_length = (input_imaginary == null) ? 0: 
			input_imaginary.length;

		// Lengths must match unless one side is null or empty.
		if(input_real_length != input_imaginary_length &&
		   (input_real_length != 0 && input_imaginary_length != 0)) {
			throw new IllegalArgumentException("Real and imaginary part of " +
						   "signal must have equal length if not " +
						   "null.");
		}

		if(input_real_length == 0 && input_imaginary_length == 0) {
			throw new IllegalArgumentException("Real and imaginary part of " + 
						   "signal both have zero length");
		}

		if(output_real == null || output_imaginary == null) {
			throw new IllegalArgumentException("Arrays for real and " +
						   "imaginary part of result must " +
							   "be non-null.");
		}

		if(output_real.length != output_imaginary.length) {
			throw new IllegalArgumentException("Arrays for real and " +
					       "imaginary part of result must " +
					       "have equal length.");
		}

		if(input_imaginary_length == 0) {
			dft(input_real,output_real,output_imaginary,mode,false);
			return;
		}

		// Only an imaginary part: transform it as real, then multiply by i, which maps (a, b) to
		// (-b, a), e.g. (3, 4) to (-4, 3). Multiplying by i commutes with both directions, so this
		// also holds in mode 1.
		if(input_real_length == 0) {
			dft(input_imaginary,output_real,output_imaginary,mode,false);
			int len = output_real.length;
			for(int i=0;i < len;i++) {
				double t = output_real[i];
				output_real[i] = -output_imaginary[i];
				output_imaginary[i] = t;
			}
			return;
		}

		// Both parts are copied with input_real.length, which the checks above made equal when
		// neither part is empty.
		System.arraycopy(input_real, 0, output_real, 0, input_real.length);
		System.arraycopy(input_imaginary, 0, output_imaginary, 0, 
				 input_real.length);

		fft_1d(output_real, output_imaginary);

		// Mode = 1 means inverse transform.

		if(mode == INVERSE) {
			dft2Idft(output_real,output_imaginary);
		}

	}

	public static void main(String argv[]) {
		final double f = 1000;
		final double smp = 44100/2;
		SineGenerator s = new SineGenerator(1,f,0,smp);

		// 16 samples, since fft_1d needs a power-of-two length.
		double[] x = new double[16];

		s.fun(x,0);

		System.out.println("Signal");
		for(int i=0;i<x.length;i++) {
			System.out.println("i="+i+", x="+x[i]);
		}

		Fft df = new Fft(x);

		df.dft();
		double[] re = df.realPart();
		double[] im = df.imaginaryPart();

		System.out.println("FFT");
		for(int i=0;i<re.length;i++) {
			System.out.println("i="+i+", re="+re[i]+", im="+im[i]);
		}
       
		// Transforms the spectrum back with mode 1. The error printed below is the round-trip
		// difference against x.
		Fft i_df = new Fft(re,im);
		i_df.dft(INVERSE,false);

		double[] x_re = i_df.realPart();
		double[] x_im = i_df.imaginaryPart();

		System.out.println("IFFT");
		for(int i=0;i<x_re.length;i++) {
			System.out.println("i="+i+", x_re="+x_re[i]+", x_im="+x_im[i]);
		}

		System.out.println("Error");

		for(int i=0;i<x_re.length;i++) {
			double e = x[i]-x_re[i];

			System.out.println("i="+i+", e_r="+e);
		}


		for(int i=0;i<re.length;i++) {
			System.out.println("re="+re[i]+", im="+im[i]);
		}
	}
}
