/*
 * JUnit tests that build small scenes of vehicles and check a DetectorVehiculos. Each vehicle's
 * speed comes from two timed positions. The tests cover replacement by id, each selector, matching
 * a detection to a vehicle, and the dangerous list produced when the owner moves.
 */
package es.upm.dit.adsw.practica1;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Pruebas de la clase DetectorVehiculos y de los selectores
 */
public class PruebaDetectorVehiculos {

	private static final double TOLERANCIA=1e-9;

	/**
	 * Se comprueba que addVehiculo sustituye en su lugar al vehiculo con el mismo id y que
	 * buscaVehiculo encuentra por id
	 */
	@Test
	public void testAddYBusca() {
		DetectorVehiculos dv=new DetectorVehiculos(new Vehiculo("v", new Vector(0,0), 1, new Vector(0,0), 0));
		Vehiculo a=new Vehiculo("a", new Vector(10,0), 1, new Vector(10,0), 0);
		Vehiculo b=new Vehiculo("b", new Vector(20,0), 1, new Vector(20,0), 0);
		Vehiculo a2=new Vehiculo("a", new Vector(30,0), 2, new Vector(10,0), 1);
		dv.addVehiculo(a);
		dv.addVehiculo(b);
		// a2 shares the id "a", so it replaces a at index 0 and the list becomes [a2, b].
		dv.addVehiculo(a2);
		Assert.assertEquals(Arrays.asList(a2, b), dv.getVehiculos(new SelectorVehiculoTrue()));
		// A fresh object with id "a" still finds a2, because the search compares ids, not
		// identity.
		Assert.assertSame(a2, dv.buscaVehiculo(new Vehiculo("a", new Vector(0,0), 1, new Vector(0,0), 0)));
		Assert.assertNull(dv.buscaVehiculo(new Vehiculo("x", new Vector(0,0), 1, new Vector(0,0), 0)));
	}

	/**
	 * Se comprueba lo que selecciona cada uno de los tres selectores
	 */
	@Test
	public void testSelectores() {
		// v avanza por el eje x a 10 por unidad de tiempo; p viene de frente y q esta parado a un lado
		Vehiculo v=new Vehiculo("v", new Vector(0,0), 1, new Vector(-10,0), 0);
		DetectorVehiculos dv=new DetectorVehiculos(v);
		Vehiculo p=new Vehiculo("p", new Vector(100,0), 1, new Vector(110,0), 0);
		Vehiculo q=new Vehiculo("q", new Vector(100,30), 1, new Vector(100,30), 0);
		dv.addVehiculo(p);
		dv.addVehiculo(q);
		Assert.assertEquals(Arrays.asList(p, q), dv.getVehiculos(new SelectorVehiculoTrue()));
		// At time 6, p is estimated at (50,0), about 56 from (100,25), while the parked q stays at
		// (100,30), only 5 away, so only q is compatible.
		Assert.assertEquals(Arrays.asList(q), dv.getVehiculos(new SelectorVehiculoCompatible(new Vector(100,25), 6)));
		// p meets v at (50,0) at time 6, while q's closest approach is at time 11 with v at
		// (100,0), 30 away, so only p is dangerous.
		Assert.assertEquals(Arrays.asList(p), dv.getVehiculos(new SelectorVehiculoPeligroso(v)));
	}

	/**
	 * Se comprueba que addDeteccion mueve el vehiculo compatible y que no cambia nada si no hay
	 * ninguno
	 */
	@Test
	public void testAddDeteccion() {
		DetectorVehiculos dv=new DetectorVehiculos(new Vehiculo("v", new Vector(0,0), 1, new Vector(-10,0), 0));
		Vehiculo q=new Vehiculo("q", new Vector(100,30), 1, new Vector(100,30), 0);
		Vehiculo p=new Vehiculo("p", new Vector(100,0), 1, new Vector(110,0), 0);
		dv.addVehiculo(q);
		dv.addVehiculo(p);
		// q is about 57 from (52,0) at time 6 and p is 2 away, so p is moved; p has no detector,
		// so no notification follows.
		Assert.assertSame(p, dv.addDeteccion(new Vector(52,0), 6));
		Assert.assertEquals(52, p.getPos().getX(), TOLERANCIA);
		Assert.assertEquals(6, p.getT(), TOLERANCIA);
		Assert.assertEquals(100, p.getPos0().getX(), TOLERANCIA);
		Assert.assertEquals(1, p.getT0(), TOLERANCIA);
		Assert.assertEquals(1, q.getT(), TOLERANCIA);

		// p's new speed is -9.6 in x, which puts it near (42.4,0) at time 7, and q is far from
		// (0,100) as well, so nothing matches and no field changes.
		Assert.assertNull(dv.addDeteccion(new Vector(0,100), 7));
		Assert.assertEquals(52, p.getPos().getX(), TOLERANCIA);
		Assert.assertEquals(6, p.getT(), TOLERANCIA);
		Assert.assertEquals(1, q.getT(), TOLERANCIA);
	}

	/**
	 * Se comprueba que al moverse el vehiculo se avisa de los peligrosos, el de impacto mas
	 * temprano primero, y que los detectores de los vehiculos detectados lo conocen
	 */
	@Test
	public void testVehiculoSeMueve() {
		Vehiculo v=new Vehiculo("v", new Vector(0,0), 1, new Vector(-10,0), 0);
		DetectorVehiculos dv=new DetectorVehiculos(v);
		// lejos esta parado delante; cruce llega a (50,0) a la vez que v; lado y detras no se cruzan
		Vehiculo lejos=new Vehiculo("lejos", new Vector(200,0), 1, new Vector(200,0), 0);
		Vehiculo lado=new Vehiculo("lado", new Vector(100,50), 1, new Vector(100,50), 0);
		Vehiculo detras=new Vehiculo("detras", new Vector(-100,0), 1, new Vector(-100,0), 0);
		Vehiculo cruce=new Vehiculo("cruce", new Vector(50,-50), 1, new Vector(50,-60), 0);
		new DetectorVehiculos(lado);
		new DetectorVehiculos(cruce);
		dv.addVehiculo(lejos);
		dv.addVehiculo(lado);
		dv.addVehiculo(detras);
		dv.addVehiculo(cruce);
		// v's mover itself calls dv.vehiculoSeMueve, which is why lado's and cruce's detectors
		// already hold v before the explicit call below.
		v.mover(2);
		Assert.assertSame(v, lado.getDetector().buscaVehiculo(v));
		Assert.assertSame(v, cruce.getDetector().buscaVehiculo(v));
		List<Vehiculo> avisos=dv.vehiculoSeMueve(2);
		// After the move v is at (10,0) at time 2 with speed (10,0). cruce meets it at (50,0) at
		// time 6 and lejos at (200,0) at time 21, while lado stays 50 away and detras is behind.
		// The sort therefore puts cruce ahead of lejos despite insertion order.
		Assert.assertEquals(Arrays.asList(cruce, lejos), avisos);
		Assert.assertEquals(6, v.impacto(cruce), TOLERANCIA);
		Assert.assertEquals(21, v.impacto(lejos), TOLERANCIA);
	}
}
