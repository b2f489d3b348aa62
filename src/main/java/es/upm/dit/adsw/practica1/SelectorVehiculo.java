package es.upm.dit.adsw.practica1;

/**
 * Criterio para seleccionar vehiculos de un detector
 */
public interface SelectorVehiculo {

	/**
	 * @param v vehiculo a considerar
	 * @return true si el vehiculo cumple el criterio
	 */
	boolean seleccionar(Vehiculo v);
}
