/*
 * Immutable 2D value used both as a position and as a speed, offering length, angle and distance.
 */
package es.upm.dit.adsw.practica1;

/**
 * Punto o desplazamiento inmutable en el plano
 */
public class Vector {

	private final double x;
	private final double y;

	/**
	 * Crea un vector a partir de sus coordenadas
	 * @param x coordenada x
	 * @param y coordenada y
	 */
	public Vector(double x, double y) {
		this.x=x;
		this.y=y;
	}

	/**
	 * @return coordenada x
	 */
	public double getX() {
		return x;
	}

	/**
	 * @return coordenada y
	 */
	public double getY() {
		return y;
	}

	/**
	 * @return longitud del vector
	 */
	public double modulo() {
		return Math.sqrt(x*x+y*y);
	}

	/**
	 * @return ángulo del vector en radianes
	 */
	public double angulo() {
		// atan2 covers every quadrant and an x of zero; for example, (1,1) gives pi/4.
		return Math.atan2(y, x);
	}

	/**
	 * @param v otro vector
	 * @return longitud de la diferencia entre los dos vectores
	 */
	public double distancia(Vector v) {
		// (3,4) and (-1,1) differ by (4,3), giving a distance of 5.
		return new Vector(x-v.getX(), y-v.getY()).modulo();
	}
}
