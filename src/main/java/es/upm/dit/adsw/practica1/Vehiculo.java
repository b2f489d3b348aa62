/*
 * Models a vehicle moving in a straight line at constant speed, which it derives from its last two
 * timed positions and extrapolates from the latest one. That prediction decides both compatibility
 * with a detected position and the closest-approach time with another vehicle, which in turn
 * decides danger. Every mover call shifts the latest position into the previous slot and notifies
 * the attached detector, if any.
 */
package es.upm.dit.adsw.practica1;

/**
 * Vehiculo en el plano, con sus dos ultimas posiciones conocidas y, si lo tiene, su detector
 */
public class Vehiculo {

	/**
	 * Distance threshold shared by isPosicionCompatible, which accepts equality, and isPeligroso,
	 * which requires strictly less.
	 */
	private static final double LIMITE=10;

	private final String id;
	private Vector pos;
	private double t;
	private Vector pos0;
	private double t0;
	private DetectorVehiculos detector;

	/**
	 * @param id identificador del vehiculo
	 * @param pos ultima posicion
	 * @param t instante de la ultima posicion
	 * @param pos0 posicion anterior
	 * @param t0 instante de la posicion anterior
	 */
	public Vehiculo(String id, Vector pos, double t, Vector pos0, double t0) {
		this.id=id;
		this.pos=pos;
		this.t=t;
		this.pos0=pos0;
		this.t0=t0;
	}

	/**
	 * @return identificador del vehiculo
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return ultima posicion
	 */
	public Vector getPos() {
		return pos;
	}

	/**
	 * @param pos ultima posicion
	 */
	public void setPos(Vector pos) {
		this.pos=pos;
	}

	/**
	 * @return posicion anterior
	 */
	public Vector getPos0() {
		return pos0;
	}

	/**
	 * @param pos0 posicion anterior
	 */
	public void setPos0(Vector pos0) {
		this.pos0=pos0;
	}

	/**
	 * @return instante de la ultima posicion
	 */
	public double getT() {
		return t;
	}

	/**
	 * @param t instante de la ultima posicion
	 */
	public void setT(double t) {
		this.t=t;
	}

	/**
	 * @return instante de la posicion anterior
	 */
	public double getT0() {
		return t0;
	}

	/**
	 * @param t0 instante de la posicion anterior
	 */
	public void setT0(double t0) {
		this.t0=t0;
	}

	/**
	 * @return detector del vehiculo, o null si no tiene
	 */
	public DetectorVehiculos getDetector() {
		return detector;
	}

	/**
	 * @param detector detector del vehiculo
	 */
	public void setDetector(DetectorVehiculos detector) {
		this.detector=detector;
	}

	/**
	 * @return velocidad calculada a partir de las dos ultimas posiciones
	 */
	public Vector getVelocidad() {
		// Equal instants make dt zero, so under double division the components come out infinite
		// or NaN.
		double dt=t-t0;
		return new Vector((pos.getX()-pos0.getX())/dt, (pos.getY()-pos0.getY())/dt);
	}

	/**
	 * @return true si la velocidad es nula
	 */
	public boolean isParado() {
		return getVelocidad().modulo()==0;
	}

	/**
	 * Posicion estimada en un instante, si sigue a su velocidad
	 */
	private Vector posicion(double s) {
		Vector vel=getVelocidad();
		// Extrapolates from the latest position, so s may lie before or after t.
		return new Vector(pos.getX()+vel.getX()*(s-t), pos.getY()+vel.getY()*(s-t));
	}

	/**
	 * Registra una nueva posicion y avisa al detector, si lo tiene
	 * @param p nueva posicion
	 * @param s instante de la nueva posicion
	 */
	public void mover(Vector p, double s) {
		// The old values must move to the previous slot before they are overwritten; otherwise
		// pos0 would equal p and the speed would read as zero.
		pos0=pos;
		t0=t;
		pos=p;
		t=s;
		// The detector is notified only after all fields change, so the dangerous list it computes
		// uses the new position and speed.
		if (detector!=null) detector.vehiculoSeMueve(s);
	}

	/**
	 * Mueve el vehiculo a su velocidad hasta un instante
	 * @param s instante de la nueva posicion
	 */
	public void mover(double s) {
		mover(posicion(s), s);
	}

	/**
	 * @param p posicion detectada
	 * @param s instante de la deteccion
	 * @return true si, siguiendo a su velocidad, estaria en s a no mas de LIMITE de p
	 */
	public boolean isPosicionCompatible(Vector p, double s) {
		return posicion(s).distancia(p)<=LIMITE;
	}

	/**
	 * @param v otro vehiculo
	 * @return instante, no anterior a t, en que los dos vehiculos estan mas cerca
	 */
	public double impacto(Vehiculo v) {
		// Both vehicles are compared at this vehicle's time t, with the other one extrapolated to
		// that time.
		Vector otra=v.posicion(t);
		Vector vel=getVelocidad();
		Vector velOtra=v.getVelocidad();
		double dx=otra.getX()-pos.getX(), dy=otra.getY()-pos.getY();
		double rx=velOtra.getX()-vel.getX(), ry=velOtra.getY()-vel.getY();
		double r2=rx*rx+ry*ry;
		// Zero relative speed keeps the gap constant, so the current time is returned.
		if (r2==0) return t;
		// Minimizing the squared length of d + r*u over u gives u = -(d dot r)/|r|^2, and a
		// negative u means the vehicles are moving apart, so it is clamped to 0. For example,
		// d=(100,0) and r=(-20,0) give u=5.
		return t+Math.max(0, -(dx*rx+dy*ry)/r2);
	}

	/**
	 * @param v otro vehiculo
	 * @return true si en el instante de impacto estan a menos de LIMITE
	 */
	public boolean isPeligroso(Vehiculo v) {
		double s=impacto(v);
		return posicion(s).distancia(v.posicion(s))<LIMITE;
	}
}
