/**
 * Represents a decimal number as a long mantissa times ten to a long exponent, and provides add,
 * subtract, multiply, divide, truncation to long and a sine approximation. Before adding or
 * comparing, operands are brought to a common exponent. The side with the larger exponent is
 * scaled up by ten while its mantissa stays under scaleLimit; otherwise the other side is divided
 * down, which drops its low digits. Sums that cannot fit, and division by zero, return a copy of
 * the OVERFLOW sentinel. ZERO and ONE serve as shortcuts inside the operations, and PI and TWO_PI
 * bound the range reduction in sin.
 */
public final class Decimal
{

    /**
     * Sentinel returned by add for a sum that cannot fit and by divide for a zero divisor; callers
     * receive copies, never this instance.
     */
    private static final Decimal OVERFLOW = new Decimal(Long.MAX_VALUE, Long.MAX_VALUE);

    //    A few useful values
    public static final Decimal PI;
    private static Decimal ZERO;
    private static Decimal ONE;
    private static Decimal HALF_PI;
    private static Decimal PI_OVER_6;
    private static Decimal TWO_PI;

    static
    {
        // HALF_PI, PI_OVER_6 and TWO_PI are all derived from PI, so PI must be assigned before
        // them.
        ZERO = new Decimal();
        ONE = new Decimal(1L);
        PI = new Decimal(3141592653589793238L, -18L);
        HALF_PI = PI.divide(2);
        HALF_PI.divide(2);
        PI_OVER_6 = HALF_PI.divide(3);
        PI_OVER_6.divide(2);
        TWO_PI = PI.multiply(2);
        // multiply rescales its operands in place, so this also rescales PI
        PI.multiply(4);
    }

    private long mantissa;
    private long exponent;
    private long scaleLimit = 92233720368547758L; // mantissas below this can be scaled up by 10 without overflow

    /**
     * Creates a new instance of Decimal
     */
    public Decimal()
    {
        this.exponent = 0;
        this.mantissa = 0;
    }

    public Decimal(long mantissa)
    {
        this.mantissa = mantissa;
        this.exponent = 0L;
    }

    public Decimal(long mantissa, long exponent)
    {
        this.mantissa = mantissa;
        // A zero mantissa forces exponent zero, so zero has a single representation.
        if (this.mantissa == 0L) this.exponent = 0;
        else this.exponent = exponent;
    }

    private Decimal(Decimal source)
    {
        this.mantissa = source.mantissa;
        // Copies also normalize zero to exponent zero.
        if (this.mantissa == 0L) this.exponent = 0;
        else this.exponent = source.exponent;
    }

    /**
     * @return the value scaled to an exponent of zero, truncated to a long
     */
    public final long toLong()
    {
        // Example: mantissa 12345 with exponent -2 is divided twice to 123, and mantissa 7 with
        // exponent 2 becomes 700; the divisions truncate toward zero as Java long division does.
        long exp = this.exponent;
        long man = this.mantissa;
        while (exp != 0L)
        {
            if (exp < 0L)
            {
                man /= 10L;
                exp++;
            } else
            {
                man *= 10L;
                exp--;
            }
        }
        return man;
    }

    public final Decimal add(Decimal d)
    {
        // Adding zero returns a copy of this and skips the alignment loop.
        if (d.isEqualTo(Decimal.ZERO)) return new Decimal(this);
        long exp = this.exponent;
        long oexp = d.exponent;
        long man = this.mantissa;
        long oman = d.mantissa;
        // Example: 15e-1 plus 2e0 scales 2 up to 20 at exponent -1, giving 35e-1.
        while (exp != oexp)
        {
            if (exp > oexp)
            {
                if (Math.abs(man) < this.scaleLimit)
                {
                    man *= 10L;
                    exp--;
                } else
                {
                    oman /= 10L;
                    oexp++;
                }
            } else if (exp < oexp)
            {
                if (Math.abs(oman) < this.scaleLimit)
                {
                    oman *= 10L;
                    oexp--;
                } else
                {
                    man /= 10L;
                    exp++;
                }
            }
        }

        // If the aligned mantissas would overflow when summed, both are divided by ten once and
        // the exponent is raised, trading one digit for range.
        if ((man > 0L && oman > (Long.MAX_VALUE - man)) || (man < 0L && oman < (Long.MIN_VALUE - man)))
        {
            man /= 10L;
            exp++;
            oman /= 10L;
        }

        // These checks catch sums that still do not fit after that single digit drop.
        if (man > 0L && oman > (Long.MAX_VALUE - man)) return new Decimal(Decimal.OVERFLOW);
        if (man < 0L && oman < (Long.MIN_VALUE - man)) return new Decimal(Decimal.OVERFLOW);

        return new Decimal(man + oman, exp);
    }

    public final Decimal subtract(Decimal d)
    {
        // Subtracting zero copies this; otherwise the divisor's mantissa is negated and added.
        if (d.isEqualTo(Decimal.ZERO)) return new Decimal(this.mantissa, this.exponent);
        return this.add(new Decimal(-d.mantissa, d.exponent));
    }

    public final Decimal multiply(long l)
    {
        return this.multiply(new Decimal(l, 0L));
    }

    public final Decimal multiply(Decimal d)
    {
        // Zero on either side short-circuits, which also keeps the loop below from dividing by a
        // zero mantissa; multiplying by one returns a copy.
        if (d.isEqualTo(Decimal.ZERO) || this.isEqualTo(Decimal.ZERO)) return new Decimal(Decimal.ZERO);

        if (d.isEqualTo(Decimal.ONE)) return new Decimal(this);
        // Signs are removed so the fit test below works on magnitudes, and are restored before the
        // product is formed.
        boolean negativeThis = false;
        if (this.mantissa < 0L)
        {
            negativeThis = true;
            this.mantissa = -this.mantissa;
        }
        boolean negativeD = false;
        if (d.mantissa < 0L)
        {
            negativeD = true;
            d.mantissa = -d.mantissa;
        }

        // Shrinks the larger mantissa by ten until Long.MAX_VALUE divided by the smaller is at
        // least the larger, so the product fits. Example: 10^10 times 10^10 reduces each to 10^9,
        // raising each exponent by one, giving 10^18 at exponent 2.
        while (true)
        {
            if (d.mantissa > this.mantissa)
            {
                if ((Long.MAX_VALUE / this.mantissa) < d.mantissa)
                {
                    d.mantissa /= 10L;
                    d.exponent++;
                } else
                {
                    break;
                }
            } else
            {
                if ((Long.MAX_VALUE / d.mantissa) < this.mantissa)
                {
                    this.mantissa /= 10L;
                    this.exponent++;
                } else
                {
                    break;
                }
            }
        }

        if (negativeThis) this.mantissa = -this.mantissa;
        if (negativeD) d.mantissa = -d.mantissa;
        long exp = this.exponent + d.exponent;
        long man = this.mantissa * d.mantissa;
        return new Decimal(man, exp);
    }

    public final Decimal divide(long l)
    {
        return this.divide(new Decimal(l, 0L));
    }

    public final Decimal divide(Decimal d)
    {
        // Dividing by one copies this; a zero divisor gives the overflow sentinel and a zero
        // dividend gives zero.
        if (d.isEqualTo(Decimal.ONE)) return new Decimal(this);
        long exp = this.exponent;
        long oexp = d.exponent;
        long oman = d.mantissa;
        if (oman == 0L) return new Decimal(Decimal.OVERFLOW);
        long man = this.mantissa;
        if (man == 0L) return new Decimal(Decimal.ZERO);
        long part = 0L;
        // Long division one decimal digit at a time: each quotient digit is added into part, the
        // remainder is scaled up by ten with exp lowered, and part shifts left one digit. Example:
        // 1 divided by 4 yields part 0, then 2 with remainder 2, then 25 with remainder 0, at
        // exponent -2, so 25e-2.
        while (true)
        {
            part = (part + (man / oman));
            man = (man % oman);
            if (man == 0L) break;
            // Stops once part exceeds one tenth of Long.MAX_VALUE, since another digit shift could
            // overflow.
            if (Math.abs(part) > 922337203685477580L) break;
            // When the remainder is too large to scale up, the divisor is scaled down instead,
            // raising oexp and losing its last digit.
            if (Math.abs(man) > 922337203685477580L)
            {
                oman /= 10L;
                oexp++;
                part *= 10L;
            } else
            {
                man *= 10L;
                exp--;
                part *= 10L;
            }
        }
        // The quotient's exponent is the dividend's lowered exponent minus the divisor's.
        Decimal d1 = new Decimal(part, exp - oexp);
        // d2 is the same object as d1, so stripping trailing zeros here normalizes the returned
        // value; 500e-3 becomes 5e-1.
        Decimal d2 = d1;
        if (d2.mantissa != 0L)
        {
            while ((d2.mantissa % 10L) == 0L)
            {
                d2.mantissa /= 10L;
                d2.exponent++;
            }
        }
        return d1;
    }

    /**
     * @param d
     * @return true if this decimal is bigger
     */
    private boolean isGreaterThan(Decimal d)
    {
        long exp = this.exponent;
        long oexp = d.exponent;
        long man = this.mantissa;
        long oman = d.mantissa;
        // Aligns exponents as add does, then compares mantissas; digits dropped from the side that
        // could not scale up can make close values compare as not greater.
        while (exp != oexp)
        {
            if (exp > oexp)
            {
                if (Math.abs(man) < this.scaleLimit)
                {
                    man *= 10L;
                    exp--;
                } else
                {
                    oman /= 10L;
                    oexp++;
                }
            } else if (exp < oexp)
            {
                if (Math.abs(oman) < this.scaleLimit)
                {
                    oman *= 10L;
                    oexp--;
                } else
                {
                    man /= 10L;
                    exp++;
                }
            }
        }

        if (man > oman) return true;
        return false;
    }

    /**
     * @param d
     * @return true if this decimal is smaller
     */
    private boolean isLessThan(Decimal d)
    {
        long exp = this.exponent;
        long oexp = d.exponent;
        long man = this.mantissa;
        long oman = d.mantissa;
        // Same alignment as isGreaterThan, comparing in the opposite direction.
        while (exp != oexp)
        {
            if (exp > oexp)
            {
                if (Math.abs(man) < this.scaleLimit)
                {
                    man *= 10L;
                    exp--;
                } else
                {
                    oman /= 10L;
                    oexp++;
                }
            } else if (exp < oexp)
            {
                if (Math.abs(oman) < this.scaleLimit)
                {
                    oman *= 10L;
                    oexp--;
                } else
                {
                    man /= 10L;
                    exp++;
                }
            }
        }

        if (man < oman) return true;
        return false;
    }

    /**
     * @param d
     * @return true if the two decimals are equal. We look for is_zero first
     */
    private boolean isEqualTo(Decimal d)
    {
        long exp = this.exponent;
        long oexp = d.exponent;
        long man = this.mantissa;
        long oman = d.mantissa;
        // Two zeros, or identical mantissa and exponent, are equal without alignment.
        if ((man == 0L && oman == 0L) || (man == oman && exp == oexp)) return true;
        long expdif = exp - oexp;
        // Exponents more than 20 apart are reported unequal without aligning.
        if (expdif < -20L || expdif > 20L) return false;
        while (exp != oexp)
        {
            if (exp > oexp)
            {
                if (Math.abs(man) < this.scaleLimit)
                {
                    man *= 10L;
                    exp--;
                } else
                {
                    oman /= 10L;
                    oexp++;
                }
            } else if (exp < oexp)
            {
                if (Math.abs(oman) < this.scaleLimit)
                {
                    oman *= 10L;
                    oexp--;
                } else
                {
                    man /= 10L;
                    exp++;
                }
            }
        }

        // After alignment, values that agree in their retained digits compare equal even if
        // dropped digits differed.
        if (man == oman) return true;
        return false;
    }


    public static Decimal sin(Decimal x)
    {
        // Range reduction by whole turns of TWO_PI until x lies within PI of zero.
        while (x.isGreaterThan(Decimal.PI))
        {
            x = x.subtract(Decimal.TWO_PI);
        }
        while (x.isLessThan(new Decimal(-Decimal.PI.mantissa, Decimal.PI.exponent)))
        {
            x = x.add(Decimal.TWO_PI);
        }
        // Odd powers are built by multiplying by x twice per step, and each is divided by its
        // factorial, from 3! as 6 up to 11! as 39916800, giving the Taylor series of sine through
        // the x^11 term.
        Decimal t3 = x.multiply(x.multiply(x));
        Decimal term3 = t3.divide(6);
        Decimal t5 = x.multiply(x.multiply(t3));
        Decimal term5 = t5.divide(120);
        Decimal t7 = x.multiply(x.multiply(t5));
        Decimal term7 = t7.divide(5040);
        Decimal t9 = x.multiply(x.multiply(t7));
        Decimal term9 = t9.divide(362880);
        Decimal t11 = x.multiply(x.multiply(t9));
        Decimal term11 = t11.divide(39916800);

        Decimal result = x.subtract(term3).add(term5).subtract(term7).add(term9).subtract(term11);
        // Results past plus or minus 0.999999 snap to exactly plus or minus one, and results
        // strictly between -0.0005 and 0.0005 snap to zero.
        if (result.isLessThan(new Decimal(-999999, -6))) return (new Decimal(-1));
        if (result.isGreaterThan(new Decimal(999999, -6))) return new Decimal(1);
        if (result.isGreaterThan(new Decimal(-5, -4)) && result.isLessThan(new Decimal(5, -4))) return (new Decimal(0));

        return result;
    }


}
