/*
 * Filter that accepts every vehicle, so getVehiculos returns all detected vehicles in order.
 */
package es.upm.dit.adsw.practica1;

/**
 * Selecciona todos los vehiculos
 */
public class SelectorVehiculoTrue implements SelectorVehiculo {

	/**
	 * Crea el selector
	 */
	public SelectorVehiculoTrue() {
	}

	/**
	 * @param v vehiculo a considerar
	 * @return siempre true
	 */
	public boolean seleccionar(Vehiculo v) {
		return true;
	}
}
