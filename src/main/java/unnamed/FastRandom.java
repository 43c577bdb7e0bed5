/*
 * A java.util.Random subclass whose numbers come from a 64-bit xorshift (shifts 21, 35 and 4) over
 * its own seed field. Every overridden method ends up drawing from nextLong, so setSeed fully
 * determines the sequence.
 */
package unnamed;

import java.util.Random;

public class FastRandom extends Random {
	
    // XORShift state
    private long seed;

    public FastRandom()
    {
        this.setSeed(System.currentTimeMillis());
    }

    @Override
    public int next(int numberOfBits)
    {
        if (numberOfBits <= 0)
        {
            throw new IllegalArgumentException("FastRandom.nextInt() numberOfBits must be positive");
        }
        // Keeps only the low numberOfBits bits of the next long; for example 3 bits masks with 7,
        // giving 0 to 7.
        return (int) (nextLong() & ((1L << numberOfBits) - 1));
    }


    @Override
    public double nextDouble()
    {            
        // Joins 26 and 27 random bits into a 53-bit integer and divides by 2^53, giving a value in
        // [0, 1).
        long l1 = ((long) this.next(26) << 27) + this.next(27);
        return l1 / (double) (1L << 53);
    }


    @Override
    public float nextFloat()
    {
        return this.next(24) / ((float) (1L << 24));
    }


    @Override
    public int nextInt()
    {
        return (int) nextLong();
    }

    @Override
    public int nextInt(int modulus)
    {
        // Java's remainder takes the sign of the dividend, so abs maps the result into 0 to
        // modulus-1; with -7 and modulus 5 it yields abs(-2) = 2.
        return Math.abs(nextInt() % modulus);
    }


    @Override
    public long nextLong()
    {
        long nextSeed = this.seed;
        // Each step mixes the state in place, and the new state is both stored and returned.
        nextSeed ^= (nextSeed << 21);
        nextSeed ^= (nextSeed >>> 35);
        nextSeed ^= (nextSeed << 4);
        return this.seed = nextSeed;
    }

    @Override
    public void setSeed(long seed)
    {
        this.seed = seed;
    }
}
