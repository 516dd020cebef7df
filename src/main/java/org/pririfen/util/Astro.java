package org.pririfen.util;

/**
 * 
 * @brief compute date of day for sun and twilight
 * 
 */
public class Astro {
	public final static double PI = Math.PI;

	public final static double DEGRAD = PI / 180.0;

	public final static double INV360 = 1.0 / 360.0;

	public final static double RADEG = 180.0 / PI;

	public static int daysSince2000Jan0(final int y, final int m, final int d) {
		// Integer division truncates at each step. Example: 2000-01-01 gives 734000 - 3500 + 30 +
		// 1 - 730530 = 1.
		return (int) (367L * y - ((7 * (y + ((m + 9) / 12))) / 4) + ((275 * m) / 9) + d - 730530L);
	}

	// Trigonometric functions working in degrees
	public final static double sind(final double x) {
		return Math.sin(DEGRAD * x);
	}

	public final static double cosd(final double x) {
		return Math.cos(DEGRAD * x);
	}

	public final static double tand(final double x) {
		return Math.tan(DEGRAD * x);
	}

	public final static double atand(final double x) {
		return RADEG * Math.atan(x);
	}

	public final static double asind(final double x) {
		return RADEG * Math.asin(x);
	}

	public final static double acosd(final double x) {
		return RADEG * Math.acos(x);
	}

	public final static double atan2d(final double y, final double x) {
		return RADEG * Math.atan2(y, x);
	}

	public static final double dayLength(final int year, final int month,
			final int day, final float lon, final float lat) {
		// -35 arc minutes, measured to the upper limb.
		return __daylen__(year, month, day, lon, lat, -35.0 / 60.0, true);
	}

	public static final double dayCivilTwilightLength(final int year,
			final int month, final int day, final float lon, final float lat) {
		// Twilight depths of -6, -12 and -18 degrees use the Sun's centre, so upper_limb is false.
		return __daylen__(year, month, day, lon, lat, -6.0, false);
	}

	public static final double dayNauticalTwilightLength(final int year,
			final int month, final int day, final float lon, final float lat) {
		return __daylen__(year, month, day, lon, lat, -12.0, false);
	}

	public static final double dayAstronomicalTwilightLength(final int year,
			final int month, final int day, final float lon, final float lat) {
		return __daylen__(year, month, day, lon, lat, -18.0, false);
	}

	/**
	 * Returns [rise, set] in hours UT. Values may fall below 0 or above 24 when the location is
	 * far from Greenwich.
	 */
	public static final float[] sunRiseSet(final int year, final int month,
			final int day, final float lon, final float lat) {
		return __sunriset__(year, month, day, lon, lat, -35.0 / 60.0, true);
	}

	public static final float[] civilTwilight(final int year, final int month,
			final int day, final float lon, final float lat) {
		return __sunriset__(year, month, day, lon, lat, -6.0, false);
	}

	public static final float[] nauticalTwilight(final int year,
			final int month, final int day, final float lon, final float lat) {
		return __sunriset__(year, month, day, lon, lat, -12.0, false);
	}

	public static final float[] astronomicalTwilight(final int year,
			final int month, final int day, final float lon, final float lat) {
		return __sunriset__(year, month, day, lon, lat, -18.0, false);
	}

	public static float[] __sunriset__(final int year, final int month,
			final int day, final float lon, final float lat, final double altit,
			final boolean upper_limb) {
		double d; // Days since 2000 Jan 0.0 (negative before)

		// Compute d of 12h local mean solar time
		d = daysSince2000Jan0(year, month, day) + 0.5 - lon / 360.0;

		// Compute local sidereal time of this moment

		final double sidtime = revolution(GMST0(d) + 180.0 + lon);

		double res[] = sunRADec(d);
		final double sRA = res[0];
		final double sdec = res[1];
		final double sr = res[2];

		// Compute time when Sun is at south - in hours UT
		final double tsouth = 12.0 - rev180(sidtime - sRA) / 15.0;

		// Compute the Sun's apparent radius in degrees
		final double sradius = 0.2666 / sr;

		// Do correction to upper limb, if necessary
		double altitude = altit;
		if (upper_limb) {
			altitude -= sradius;
		}

		// Compute the diurnal arc that the Sun traverses to reach
		// the specified altitude altit:

		final double cost = (sind(altitude) - sind(lat) * sind(sdec))
				/ (cosd(lat) * cosd(sdec));
		double t;
		// Clamp cost before acosd, which is only defined on [-1,1]. The two cases are polar night
		// and midnight sun.
		if (cost >= 1.0) {
			t = 0.0; // Sun always below altit
		} else if (cost <= -1.0) {
			// This is a half-arc, so 12 hours gives rise = tsouth - 12 and set = tsouth + 12.
			t = 12.0; // Sun always above altit
		} else {
			t = acosd(cost) / 15.0; // The diurnal arc, hours
		}
		return new float[] { (float) (tsouth - t), (float) (tsouth + t) };
	}

	public static double __daylen__(final int year, final int month,
			final int day, final float lon, final float lat,
			final double altit, final boolean upper_limb) {
		// Computes the day length, the time between sunrise and sunset, given
		// some location and the time-of-year.

		// Sunrise/set is considered to occur when the Sun's upper limb is
		// 35 arc minutes below the horizon (this accounts for the refraction
		// of the Earth's atmosphere).

		double d; // Days since 2000 Jan 0.0 (negative before)
		double obl_ecl, slon, sin_sdecl, cos_sdecl, sradius;
		// Compute d of 12h local mean solar time
		d = daysSince2000Jan0(year, month, day) + 0.5 - lon / 360.0;

		// Compute the obliquity of the ecliptic (planet's tilt of rotation
		// axis compared to it's orbit around the Sun).
		obl_ecl = 23.4393 - 3.563E-7 * d;

		// Compute the Sun's ecliptic longitude

		double r[] = sunpos(d);
		slon = r[0];
		final double sr = r[1];

		// Compute sine and cosine of Sun's declination
		sin_sdecl = sind(obl_ecl) * sind(slon);
		cos_sdecl = Math.sqrt(1.0 - sin_sdecl * sin_sdecl);

		// Compute the Sun's apparent radius;
		sradius = 0.2666 / sr;
		double altitude = altit;
		// Do correction to upper limb, if necessary
		if (upper_limb) {
			altitude -= sradius;
		}

		// Compute diurnal arc that Sun traverses to reach specified altitude
		// altit:

		final double cost = (sind(altitude) - sind(lat) * sin_sdecl)
				/ (cosd(lat) * cos_sdecl);
		double t;
		if (cost >= 1.0) {
			t = 0.0; // Sun always below altit
		} else if (cost <= -1.0) {
			// Full arc here, unlike the half arc in __sunriset__, hence 24 hours and the factor
			// 2/15.
			t = 24.0; // Sun always above altit
		} else {
			t = (2.0 / 15.0) * acosd(cost); // hours
		}
		return t;
	}

	/// Computes the Sun's ecliptic longitude and distance at an instant given in
	// d, number
	/// of days since 2000 Jan 0.0.
	/// Returns a double[2]: first entry the ecliptic longitude (degrees),
	/// second entry the distance.
	public static double[] sunpos(final double d) {
		double M, w, e, E, x, y, r, v, lon;

		// Compute mean elements
		M = revolution(356.0470 + 0.9856002585 * d);
		w = 282.9404 + 4.70935E-5 * d;
		e = 0.016709 - 1.151E-9 * d;

		// Compute true longitude and radius vector
		E = M + RADEG * e * sind(M) * (1.0 + e * cosd(M));
		x = cosd(E) - e;
		y = Math.sqrt(1.0 - e * e) * sind(E);
		r = Math.sqrt(x * x + y * y);

		v = atan2d(y, x);
		lon = v + w;
		// v is in ]-180,180] and w is near 283, so one subtraction of 360 is enough.
		if (lon >= 360.0) {
			lon -= 360.0;
		}
		return new double[] { lon, r };
	}

	public static double[] sunRADec(final double d) {
		double lon, r, x, y, z, obl_ecl, yequat, RA, dec;

		// Compute Sun's ecliptical coordinates

		double res[] = sunpos(d);
		lon = res[0];
		r = res[1];

		// Compute ecliptic rectangular coordinates (z=0)
		x = r * cosd(lon);
		y = r * sind(lon);

		// Compute obliquity of ecliptic (inclination of Earth's axis)
		obl_ecl = 23.4393 - 3.563E-7 * d;

		// Convert to equatorial rectangular coordinates - x is unchanged
		z = y * sind(obl_ecl);
		yequat = y * cosd(obl_ecl);

		// Convert to spherical coordinates
		RA = atan2d(yequat, x);
		dec = atan2d(z, Math.sqrt(x * x + yequat * yequat));

		return new double[] { RA, dec, r };

	}

	/// Reduces an angle to within the range [0,360[ degrees.
	public static final double revolution(final double x) {
		// Example: -30 gives 330, and 370 gives 10.
		return x - 360.0 * Math.floor(x * INV360);
	}

	/// Reduces an angle to within the range ]-180,180] degrees.
	public static final double rev180(final double x) {
		// Example: 190 gives 190 - 360 * floor(1.03) = -170.
		return x - 360.0 * Math.floor(x * INV360 + 0.5);
	}

	public static final double GMST0(final double d) {
		double sidtim0;
		// Sidtime at Greenwich meridian
		// Sidereal time 0 hour GMT in degrees
		sidtim0 = revolution(818.9874 + 0.985647352 * d);
		return sidtim0;
	}
}
