/*
 * Filter that keeps vehicles whose straight-line extrapolation to a fixed instant lands within the
 * distance limit of a fixed detected position; DetectorVehiculos.addDeteccion uses it.
 */
package es.upm.dit.adsw.practica1;

/**
 * Selecciona los vehiculos compatibles con una posicion en un instante
 */
public class SelectorVehiculoCompatible implements SelectorVehiculo {

	private final Vector pos;
	private final double t;

	/**
	 * @param pos posicion detectada
	 * @param t instante de la deteccion
	 */
	public SelectorVehiculoCompatible(Vector pos, double t) {
		this.pos=pos;
		this.t=t;
	}

	/**
	 * @param v vehiculo a considerar
	 * @return true si v puede estar en la posicion en ese instante
	 */
	public boolean seleccionar(Vehiculo v) {
		return v.isPosicionCompatible(pos, t);
	}
}
