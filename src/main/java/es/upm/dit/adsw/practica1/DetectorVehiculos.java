/*
 * Keeps, for one owning vehicle, an ordered list of detected vehicles that holds at most one entry
 * per id, and answers queries through SelectorVehiculo filters. Building a detector registers it
 * on its owner, so the owner's mover calls vehiculoSeMueve. That method pushes the owner into the
 * detectors of the detected vehicles and returns the dangerous ones ordered by impact time.
 * addDeteccion matches a sensed position to the first compatible vehicle and moves it.
 */
package es.upm.dit.adsw.practica1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Detector de los vehiculos que rodean a un vehiculo
 */
public class DetectorVehiculos {

	private final Vehiculo v;
	/**
	 * Stores references rather than copies, so later moves of a stored vehicle are seen here.
	 * Insertion order decides which compatible vehicle addDeteccion picks.
	 */
	private final List<Vehiculo> vehiculos=new ArrayList<>();

	/**
	 * Crea el detector y lo asigna al vehiculo
	 * @param v vehiculo del detector
	 */
	public DetectorVehiculos(Vehiculo v) {
		this.v=v;
		v.setDetector(this);
	}

	/**
	 * @return vehiculo del detector
	 */
	public Vehiculo getV() {
		return v;
	}

	/**
	 * Añade un vehiculo detectado; si ya habia uno con su id, lo sustituye en su lugar
	 * @param o vehiculo detectado
	 */
	public void addVehiculo(Vehiculo o) {
		Vehiculo anterior=buscaVehiculo(o);
		if (anterior==null) vehiculos.add(o);
		else vehiculos.set(vehiculos.indexOf(anterior), o);
	}

	/**
	 * @param o vehiculo a buscar
	 * @return vehiculo detectado con el id de o, o null si no hay
	 */
	public Vehiculo buscaVehiculo(Vehiculo o) {
		for (Vehiculo vi: vehiculos) {
			if (vi.getId().equals(o.getId())) return vi;
		}
		return null;
	}

	/**
	 * @param s selector
	 * @return lista nueva con los vehiculos detectados que selecciona s, en orden
	 */
	public List<Vehiculo> getVehiculos(SelectorVehiculo s) {
		List<Vehiculo> lv=new ArrayList<>();
		for (Vehiculo vi: vehiculos) {
			if (s.seleccionar(vi)) lv.add(vi);
		}
		return lv;
	}

	/**
	 * Mueve a la posicion detectada el primer vehiculo compatible con ella
	 * @param pos posicion detectada
	 * @param t instante de la deteccion
	 * @return vehiculo movido, o null si ninguno es compatible
	 */
	public Vehiculo addDeteccion(Vector pos, double t) {
		List<Vehiculo> lv=getVehiculos(new SelectorVehiculoCompatible(pos, t));
		if (lv.isEmpty()) return null;
		lv.get(0).mover(pos, t);
		return lv.get(0);
	}

	/**
	 * Avisa a los detectores de los vehiculos detectados de que v se ha movido
	 * @param t instante del movimiento
	 * @return vehiculos peligrosos para v, el de impacto mas temprano primero
	 */
	public List<Vehiculo> vehiculoSeMueve(double t) {
		for (Vehiculo vi: vehiculos) {
			// Other detectors only get addVehiculo, never mover, so the notification does not
			// cascade back; an entry with v's id is replaced in place.
			if (vi.getDetector()!=null) vi.getDetector().addVehiculo(v);
		}
		List<Vehiculo> avisos=getVehiculos(new SelectorVehiculoPeligroso(v));
		// List.sort is stable, so vehicles with equal impact times keep their detection order.
		avisos.sort(Comparator.comparingDouble(v::impacto));
		return avisos;
	}
}
