/*
 * JUnit tests for Vector arithmetic and Vehiculo kinematics, where speed is the displacement
 * between the two stored positions divided by their time gap.
 */
package es.upm.dit.adsw.practica1;

import org.junit.Assert;
import org.junit.Test;

/**
 * Pruebas de las clases Vector y Vehiculo
 */
public class PruebaVehiculo {

	private static final double TOLERANCIA=1e-9;

	/**
	 * Se comprueban la velocidad, mover y las operaciones de Vector
	 */
	@Test
	public void testMovimiento() {
		Vehiculo a=new Vehiculo("a", new Vector(30,40), 10, new Vector(10,20), 5);
		// From (10,20) at time 5 to (30,40) at time 10 the speed is (20/5, 20/5) = (4,4).
		Assert.assertEquals(4, a.getVelocidad().getX(), TOLERANCIA);
		Assert.assertEquals(4, a.getVelocidad().getY(), TOLERANCIA);
		Assert.assertFalse(a.isParado());
		a.mover(15);
		// Moving to time 15 extrapolates 5 time units to (30+4*5, 40+4*5) = (50,60), and the old
		// position becomes pos0.
		Assert.assertEquals(50, a.getPos().getX(), TOLERANCIA);
		Assert.assertEquals(60, a.getPos().getY(), TOLERANCIA);
		Assert.assertEquals(15, a.getT(), TOLERANCIA);
		Assert.assertEquals(30, a.getPos0().getX(), TOLERANCIA);
		Assert.assertEquals(40, a.getPos0().getY(), TOLERANCIA);
		Assert.assertEquals(10, a.getT0(), TOLERANCIA);
		a.mover(a.getPos(), 20);
		Assert.assertTrue(a.isParado());

		Assert.assertEquals(5, new Vector(3,4).modulo(), TOLERANCIA);
		Assert.assertEquals(Math.PI/4, new Vector(1,1).angulo(), TOLERANCIA);
		Assert.assertEquals(5, new Vector(3,4).distancia(new Vector(-1,1)), TOLERANCIA);
	}

	/**
	 * Se comprueban la compatibilidad de posiciones, el instante de impacto y el peligro
	 */
	@Test
	public void testCompatibleYPeligroso() {
		// a avanza por el eje x a 10 por unidad de tiempo
		Vehiculo a=new Vehiculo("a", new Vector(0,0), 2, new Vector(-10,0), 1);
		Assert.assertTrue(a.isPosicionCompatible(new Vector(50,5), 7));
		Assert.assertFalse(a.isPosicionCompatible(new Vector(50,15), 7));

		Vehiculo frente=new Vehiculo("frente", new Vector(100,0), 2, new Vector(110,0), 1);
		// A relative position of (100,0) and a relative speed of (-20,0) give 2 + 2000/400 = 7,
		// when both vehicles are at (50,0).
		Assert.assertEquals(7, a.impacto(frente), TOLERANCIA);
		Assert.assertTrue(a.isPeligroso(frente));

		Vehiculo lejano=new Vehiculo("lejano", new Vector(100,30), 2, new Vector(110,30), 1);
		Assert.assertEquals(7, a.impacto(lejano), TOLERANCIA);
		Assert.assertFalse(a.isPeligroso(lejano));

		Vehiculo alejandose=new Vehiculo("alejandose", new Vector(-100,0), 2, new Vector(-90,0), 1);
		// The closest-approach offset is -5, which is clamped to 0, so the impact is the current
		// time 2 with the vehicles 100 apart.
		Assert.assertEquals(2, a.impacto(alejandose), TOLERANCIA);
		Assert.assertFalse(a.isPeligroso(alejandose));

		Vehiculo paralelo=new Vehiculo("paralelo", new Vector(0,5), 2, new Vector(-10,5), 1);
		// Equal speeds give zero relative speed, so the impact is time 2 and the constant gap of 5
		// is under the limit.
		Assert.assertEquals(2, a.impacto(paralelo), TOLERANCIA);
		Assert.assertTrue(a.isPeligroso(paralelo));
	}
}
