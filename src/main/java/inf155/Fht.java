package inf155;

/**	
 * Implementation of the Fast Hartley Transform.
 * @see Dft
 */
public class Fht extends Dft {
	private static final String ID = "$Id: Fht.java,v 1.22 2003/04/03 08:31:17 jdoe Exp $";

	/**
	 * At a twiddle angle of 45 degrees, cosine plus sine equals SQRT2.
	 */
	private static final double SQRT2 = Math.sqrt(2);

	// Size of the working copies of the trigonometric tables.

	private static final int TRIG_TABLE_SIZE = 22;

	// Half secants, cosines and sines used to build the twiddle factors.

	private static final double halsec[] = {
		0.0,               0.0,
		0.541196100146197, 0.5097955791041592,
		0.5024192861881557, 0.5006029982351963,
		0.500150636020651, 0.5000376519155477,
		0.5000094125358877, 0.500002353106286,
		0.5000005882748412, 0.5000001470686022,
		0.5000000367671438, 0.5000000091917856,
		0.5000000022979464, 0.5000000005744866,
		0.5000000001436217, 0.5000000000359054,
	};

	private static final double costab[] = {
		0.0,                0.7071067811865476,
		0.9238795325112867, 0.9807852804032304,
		0.9951847266721969, 0.9987954562051724,
		0.9996988186962042, 0.9999247018391445,
		0.9999811752826011, 0.9999952938095762,
		0.9999988234517019, 0.9999997058628822,
		0.9999999264657179, 0.9999999816164293,
		0.9999999954041073, 0.9999999988510269,
		0.9999999997127567, 0.9999999999281892,
	};
    
	private static final double sintab[] = {
		1.0, 0.7071067811865476, 0.3826834323650898,
		0.19509032201612828, 0.0980171403295606,
		0.049067674327418015, 0.024541228522912288,
		0.012271538285719925, 0.006135884649154475,
		0.003067956762965976, 0.0015339801862847657,
		0.0007669903187427045, 0.00038349518757139556,
		0.00019174759731070332, 9.587379909597734e-05,
		4.793689960306688e-05, 2.396844980841822e-05,
		1.1984224905069707e-05,
	};

	/**
	 * Constructor. Makes an instance of Fht with the given input signal and
	 * default values for the transform.
	 */
	public Fht(double input_signal[]) {
		super(input_signal);
	}	   	

	/**
	 * Constructor. Makes an instance of Fht with the given input signal and
	 * DFT length.
	 */
	public Fht(double input_signal[], int dft_length) {
		super(input_signal, dft_length);
	}	   	
	

	/**
	 * Constructor. Makes an instance of Fht with the given complex input signal
	 * and default values for the transform.
	 */
	public Fht(double input_real[], double input_imaginary[]) {
		super(input_real, input_imaginary);
	}	   	

	/**
	 * Constructor. Makes an instance of Fht with the given complex input signal
	 * and DFT length.
	 */
	public Fht(double input_real[], double input_imaginary[], 
		   int dft_length) {
		super(input_real, input_imaginary, dft_length);
	}	   	


	/**
	 * Performs the DFT, computed through the DHT, on the real input signal
	 * with the specified transform direction. Fills in values in the two
	 * arrays for output, which must be large enough to hold the result.
	 *
	 * If arrays for output are null an exception is thrown. The input signal
	 * must have non-zero length, and its length must be 2^n, for some
	 * integer n.
	 *
	 * With mode 1 (inverse transform) the result is divided by N and the
	 * imaginary part is negated.
	 *
	 * @param only_half not used. Both arrays for output must have the same
	 *                      length, if not an exception is thrown.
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

		// Perform the FHT

		System.arraycopy(input_signal, 0, output_real, 0, 
				 input_signal.length);

		fht(output_real);

		// output_real now holds the Hartley transform.
		// Derive the Fourier transform from its even and odd parts.

		output_imaginary[0] = 0;
		output_imaginary[output_real.length/2] = 0;
       
		double sf0;
		double sf1;
       
		// Loop through half of the Fourier transform.

		int i1 = 1;
		int i2 = output_real.length-1;

		// With H the Hartley transform, F[k] = (H[k] + H[N-k])/2 - i(H[k] - H[N-k])/2, and F[N-k]
		// is its conjugate. For H[k] = 3 and H[N-k] = 1, F[k] = 2 - 1i and F[N-k] = 2 + 1i. The
		// pairs meet in the middle, e.g. (1,7), (2,6), (3,5) for N = 8.
		while(i1 < i2) {
			sf0 = output_real[i1];
			sf1 = output_real[i2];
			output_real[i1]
				= 0.5*(sf0+sf1);
			output_real[i2] = output_real[i1];
			output_imaginary[i1] = -(output_real[i1]-sf1);
			output_imaginary[i2] = -output_imaginary[i1];

			i1++;
			i2--;
		}

		// Mode = 1 means inverse transform.

		if(mode == INVERSE) {
			// Same conjugate-and-scale step as in Fft, valid because the input is real.
			int dht_length = output_real.length;
			for(int i=0;i<output_imaginary.length;i++) {
				output_real[i] /= dht_length;
				output_imaginary[i] /= -dht_length;
			}
		}
	}


	/**
	 * Performs the DFT, computed through the DHT, on the complex input signal
	 * with the specified transform direction. Fills in values in the two
	 * arrays for output, which must be large enough to hold the result.
	 *
	 * If arrays for output are null an exception is thrown. The input signal
	 * must have non-zero length. The arrays for output must both have the
	 * same length, otherwise an exception is thrown.
	 *
	 * With mode 1 the result is converted to the inverse transform.
	 *
	 * @param input_real signal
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

		// Special cases, input only have real or imaginary parts.
		// Use the transform of a real signal on those parts instead.
       
		if(input_imaginary_length == 0) {
			dft(input_real,output_real,output_imaginary,mode,false);
			return;
		}

		// DFT(i*y) = i*DFT(y), so the real-input result is multiplied by i, which maps (a, b) to
		// (-b, a).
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


		System.arraycopy(input_real, 0, output_real, 0, input_real.length);
		System.arraycopy(input_imaginary, 0, output_imaginary, 0, 
				 input_real.length);

		// Both arrays must be allocated and valid. Perform FHT.

		fht(output_real);
		fht(output_imaginary);

		double a_plus_b,a_minus_b,A_plus_B,A_minus_B;

		// Loop through half of the Fourier transform, and combine the
		// invidiual FHT's into the Fourier transform.

		int i1 = 1;
		int i2 = output_real.length-1;

		// With a and A the Hartley transforms of the real and imaginary parts, F[k] = (a[k]+a[N-k]
		// + A[k]-A[N-k])/2 + i(A[k]+A[N-k] - a[k]+a[N-k])/2. Bins 0 and N/2 already hold their
		// real and imaginary parts and are left as they are.
		while(i1 < i2) {
			// All four sums are taken before any write, because the writes overwrite both i1 and
			// i2.
			a_plus_b = output_real[i1]+output_real[i2];
			a_minus_b = output_real[i1]-output_real[i2];
			A_plus_B = output_imaginary[i1]+output_imaginary[i2];
			A_minus_B = output_imaginary[i1]-output_imaginary[i2];
			output_imaginary[i1]
				= 0.5*(A_plus_B - a_minus_b);
			// F[N-k] is derived from the value just written for F[k], so the i1 lines must come
			// first.
			output_imaginary[i2] = output_imaginary[i1] + a_minus_b;
			output_real[i1]
				= 0.5*(a_plus_b + A_minus_B);
			output_real[i2] = output_real[i1] - A_minus_B;

			i1++;
			i2--;
		}

		// Mode = 1 means inverse transform.

		if(mode == INVERSE) {
			dft2Idft(output_real,output_imaginary);
		}
       
	}

	/**
	 * Internal method that performs the Hartley transform in-place on a real
	 * array of data, using radix-4 butterflies.
	 *
	 * This method assumes arrays being used is allocated in advance, and that
	 * they are sufficiently large. The length must be a power of two.
	 *
	 * No normalization is performed.
	 */
	private static void fht(double signal[]) {

		int n = signal.length;

		// Same rounded log2 check as in Fft.fft_1d.
		if(n != Math.pow(2,(int)(0.5+Math.log(n)/Math.log(2.0)))) {
			throw new IllegalArgumentException("Signal length must be " +
							   "power of two");
		}

		// Lengths 1 and 2 are too short for the butterflies below: one sample is its own
		// transform, and two give their sum and difference.
		if(n < 4) {
			if(n == 2) {
				double tmp = signal[0];
				signal[0] = tmp + signal[1];
				signal[1] = tmp - signal[1];
			}
			return;
		}

		// Working copies of the trigonometric tables, refined per stage.

		double cos_work[] = new double[TRIG_TABLE_SIZE];
		double sin_work[] = new double[TRIG_TABLE_SIZE];

		// Count bits, locate the MSB in the binary representation of
		// the signal length.

		int i_bits = 0;

		// i_bits = log2 n, e.g. 5 for n = 32.
		while((1<<i_bits) < n) {
			i_bits++;
		}

		// Odd number of bits needs an initial radix-8 like stage.

		int i_level = i_bits & 0x01;

		// Invert the address bits

		int j = 0;
		// Bit-reversal permutation. The inner loop flips bits of j from the top down until one
		// turns from 0 to 1, giving the reverse of i. Swapping only when i > j exchanges each pair
		// once; for n = 8, slots 4 and 1 swap at i = 4.
		for(int i=1;i<n;i++) {
			for(int k = n>>1; ((j ^= k) & k) == 0; k >>= 1) {
			}
			if(i>j) {
				double tmp = signal[i];
				signal[i] = signal[j];
				signal[j] = tmp;
			}
		}


		// Initial butterflies. Without general twiddle factors.

		int n2 = 1<<i_level;

		// Each stage works on blocks of i_distance = 4*n2 entries, split into quarters at offsets
		// 0, ri1, ri2 and ri3, and i_data = n2/2 is the middle of a quarter. With an even bit
		// count the first blocks hold 4 entries, with an odd one 8, and every later stage
		// multiplies the block size by 4: n = 32 runs blocks of 8, then 32.
		int i_offset = n2;
		int i_distance = n2<<2;
		int i_data = n2>>1;

		int ri1 = i_offset;
		int ri2 = ri1 + i_offset;  // ri2 = 2*i_offset
		int ri3 = ri2 + i_offset;  // ri3 = 3*i_offset

		// Four-point Hartley transforms, which need only additions.
		if(i_level == 0) {
			for(j=0;j<n;j=j+i_distance) {
				double x1 = signal[ri1+j];
				double x2 = signal[ri2+j];
				double x3 = signal[ri3+j];

				double diff01 = signal[j] - x1;
				double sum01 = signal[j] + x1;
				double diff23 = x2 - x3;
				double sum23 = x2 + x3;
				signal[ri2+j] = sum01 - sum23;
				signal[j] = sum01 + sum23;
				signal[ri3+j] = diff01 - diff23;
				signal[ri1+j] = diff01 + diff23;
			}
		} else {
			// Eight-point blocks. red is j + i_data, and the only non-trivial factor is SQRT2.
			int red = i_data;
			for(j=0;j<n;j=j+i_distance, red = red + i_distance) {
				double f1 = signal[ri1+j];
				double f2 = signal[ri2+j];
				double f3 = signal[ri3+j];

				double g1 = signal[ri1+red];
				double g2 = signal[ri2+red];
				double g3 = signal[ri3+red];

				double g0_diff = signal[j] - signal[red];
				double g0_sum = signal[j] + signal[red];
				double fg1_diff = f1 - g1;
				double fg1_sum = f1 + g1;
				double s_diff = g0_sum - fg1_sum;
				double s_sum = g0_sum + fg1_sum;
				double d_diff = g0_diff - fg1_diff;
				double d_sum = g0_diff + fg1_diff;

				double fg2_sum = f2 + g2;
				double fg2_diff = (f2 - g2) * SQRT2;
				signal[ri2+red] = d_sum - fg2_diff;
				signal[red] = d_sum + fg2_diff;

				double fg3_sum = f3 + g3;
				double fg3_diff = (f3 - g3) * SQRT2;
				signal[ri3+red] = d_diff - fg3_diff;
				signal[ri1+red] = d_diff + fg3_diff;

				double fg23_diff = fg2_sum - fg3_sum;
				double fg23_sum = fg2_sum + fg3_sum;
				signal[ri2+j] = s_sum - fg23_sum;
				signal[j] = s_sum + fg23_sum;
				signal[ri3+j] = s_diff - fg23_diff;
				signal[ri1+j] = s_diff + fg23_diff;
			}
		}

		// Loop "outside" the stride

		while(i_distance<n) {

			// Each pass adds two levels, one radix-4 stage. The loop ends once a block spans the
			// whole array.
			i_level += 2;
			n2 = 1<<i_level;

			// Reset variables for the next stride.

			i_distance = n2<<2;
			i_data = n2>>1;

			ri1 = n2;
			ri2 = ri1+n2;
			ri3 = ri2+n2;

			// Butterflies whose twiddle factors are trivial.

			int red = i_data;
			// Positions 0 and i_data of each quarter have twiddle factors that reduce to 1 and
			// SQRT2, so they are handled here without the tables.
			for(j=0;j<n;j=j+i_distance, red = red + i_distance) {
				double diff01 = signal[j] - signal[ri1+j];
				double sum01 = signal[j] + signal[ri1+j];
				double diff23 = signal[ri2+j] - signal[ri3+j];
				double sum23 = signal[ri2+j] + signal[ri3+j];
				signal[ri2+j] = sum01 - sum23;
				signal[j] = sum01 + sum23;
				signal[ri3+j] = diff01 - diff23;
				signal[ri1+j] = diff01 + diff23;

				double h_diff = signal[red] - signal[ri1+red];
				double h_sum = signal[red] + signal[ri1+red];
				double h3 = SQRT2 * signal[ri3+red];
				double h2 = SQRT2 * signal[ri2+red];
				signal[ri2+red] = h_sum - h2;
				signal[red] = h_sum + h2;
				signal[ri3+red] = h_diff - h3;
				signal[ri1+red] = h_diff + h3;
			}

			// Refinement below overwrites cos_work and sin_work, so each stage starts again from
			// costab and sintab. Those hold 18 entries, which bounds i_level to 17, the last stage
			// of n = 2^19.
			for(int t=0;t<=i_level;t++) {
				cos_work[t] = costab[t];
				sin_work[t] = sintab[t];
			}

			// Loop "inside" stride, with general twiddle factors.

			int count = 0;
			// count always equals m. Its lowest set bit picks the table level whose current angle
			// serves this m, e.g. m = 6 (110) gives low = 1.
			for(int m=1;m<i_data;m++) {
				count++;

				int low;
				for(low=0; ((1<<low) & count) == 0; low++) {
				}
				int level = i_level - low;

				// Read before refinement, because the entry is then updated for the next m that
				// uses this level.
				double sn = sin_work[level];
				double cs = cos_work[level];

				// Refine the table entry for the next angle.

				if(level > 1) {
					int high;
					for(high = i_level - level + 2; ((1<<high) & count) != 0; high++) {
					}
					int prev = i_level - high;
					// The new entry comes from two earlier entries scaled by halsec[level], so no
					// Math.sin or Math.cos call is made per twiddle.
					sin_work[level] = halsec[level] * (sin_work[level-1] + sin_work[prev]);
					cos_work[level] = halsec[level] * (cos_work[level-1] + cos_work[prev]);
				}

				// Twiddle factors for double and triple angle.

				double c2 = cs * cs - sn * sn;
				double s2 = 2.0 * (cs * sn);
				double c3 = c2 * cs - s2 * sn;
				double s3 = c2 * sn + s2 * cs;

				// Hartley butterflies pair position m with its mirror n2 - m in the quarter, since
				// each output needs both. p and q then step through every block.
				int p = m;
				int q = n2 - m;
				while(p < n) {
					// All rotated values are formed before signal[p] and signal[q] are overwritten
					// below.
					double a1 = signal[ri1+p] * c2 + signal[ri1+q] * s2;
					double b1 = signal[ri1+p] * s2 - signal[ri1+q] * c2;
					double a2 = signal[ri2+p] * cs + signal[ri2+q] * sn;
					double b2 = signal[ri2+p] * sn - signal[ri2+q] * cs;
					double a3 = signal[ri3+p] * c3 + signal[ri3+q] * s3;
					double b3 = signal[ri3+p] * s3 - signal[ri3+q] * c3;

					double diff23_a = a2 - a3;
					double sum23_a = a3 + a2;
					double diff23_b = b2 - b3;
					double sum23_b = b3 + b2;

					double p_minus = signal[p] - a1;
					signal[ri3+p] = p_minus + diff23_b;
					signal[ri1+p] = p_minus - diff23_b;
					double p_plus = signal[p] + a1;
					signal[ri2+p] = p_plus - sum23_a;
					signal[p] = p_plus + sum23_a;

					double q_minus = signal[q] - b1;
					signal[ri3+q] = q_minus - sum23_b;
					signal[ri1+q] = q_minus + sum23_b;
					double q_plus = signal[q] + b1;
					signal[ri2+q] = q_plus - diff23_a;
					signal[q] = q_plus + diff23_a;

					p += i_distance;
					q += i_distance;
				}
			}
		}
	}

	/**
	 * Execution of main method tests the functionality of this class.
	 * Arguments are not used.
	 */
	public static void main(String argv[]) {
		final double f = 1000;
		final double smp = 44100/2;
		SineGenerator s = new SineGenerator(1,f,0,smp);

		// 16 samples, since fht needs a power-of-two length.
		double[] x = new double[16];

		s.fun(x,0);

		System.out.println("Signal");
		for(int i=0;i<x.length;i++) {
			System.out.println("i="+i+", x="+x[i]);
		}

		Fht df = new Fht(x);

		df.dft();
		double[] re = df.realPart();
		double[] im = df.imaginaryPart();

		System.out.println("FFT via FHT");
		for(int i=0;i<re.length;i++) {
			System.out.println("i="+i+", re="+re[i]+", im="+im[i]);
		}
       
		// Transforms the spectrum back with mode 1. The error printed below is the round-trip
		// difference against x.
		Fht i_df = new Fht(re,im);
		i_df.dft(INVERSE,false);

		re = i_df.realPart();
		im = i_df.imaginaryPart();

		System.out.println("IFFT via IFHT");
		for(int i=0;i<re.length;i++) {
			System.out.println("i="+i+", x_re="+re[i]+", x_im="+im[i]);
		}

		System.out.println("Error");

		for(int i=0;i<re.length;i++) {
			double e = x[i]-re[i];

			System.out.println("i="+i+", e_r="+e);
		}

	}
}
