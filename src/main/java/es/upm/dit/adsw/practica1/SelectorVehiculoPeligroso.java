/*
 * Filter that keeps the vehicles dangerous to one reference vehicle by delegating to its
 * isPeligroso; vehiculoSeMueve passes the detector's owner.
 */
package es.upm.dit.adsw.practica1;

/**
 * Selecciona los vehiculos peligrosos para un vehiculo dado
 */
public class SelectorVehiculoPeligroso implements SelectorVehiculo {

	private final Vehiculo v;

	/**
	 * @param v vehiculo para el que se buscan peligros
	 */
	public SelectorVehiculoPeligroso(Vehiculo v) {
		this.v=v;
	}

	/**
	 * @param o vehiculo a considerar
	 * @return true si o es peligroso para el vehiculo del selector
	 */
	public boolean seleccionar(Vehiculo o) {
		return v.isPeligroso(o);
	}
}
