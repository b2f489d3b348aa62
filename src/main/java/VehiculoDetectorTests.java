/*
 * Checks with JUnit 4 how Vehiculo and DetectorVehiculos work together. Most scenario tests build
 * one observed vehicle v with a detector, register other vehicles that carry their own detectors,
 * and move v. They then assert either that those detectors now hold v, or that vehiculoSeMueve
 * returns vehicles in an expected id order; two simpler tests check which detector a vehicle
 * reports. Two further tests count the @Test methods in PruebaDetectorVehiculos and PruebaVehiculo
 * and then run those classes through runTests. The static checkApi probes by reflection that the
 * expected classes, constructors and method signatures exist, and setUp halts the JVM before each
 * test when Practica1Entrega.apiValid is false.
 */
import es.upm.dit.adsw.practica1.DetectorVehiculos;
import es.upm.dit.adsw.practica1.PruebaDetectorVehiculos;
import es.upm.dit.adsw.practica1.PruebaVehiculo;
import es.upm.dit.adsw.practica1.SelectorVehiculo;
import es.upm.dit.adsw.practica1.SelectorVehiculoCompatible;
import es.upm.dit.adsw.practica1.SelectorVehiculoPeligroso;
import es.upm.dit.adsw.practica1.SelectorVehiculoTrue;
import es.upm.dit.adsw.practica1.Vector;
import es.upm.dit.adsw.practica1.Vehiculo;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Tests de conjunto para validar las clases Vehiculo y DetectorVehiculos
 */

public final class VehiculoDetectorTests {

	private static final double TOLERANCE=0.1;
	private static final int LIMIT=10;
	private static final double FACTOR=2;
	
	
	@After
	public void tearDown() {
	}

	@Before
	public void setUp() {
		// Ends the whole process instead of failing one test, so an incomplete API stops the run
		// at the first test; the flag is read here, not set.
		if (!Practica1Entrega.apiValid) System.exit(-1);
	}

	/**
	 * Se comprueba mover impacta con vehiculos detectados correctamente
	 */
	@Test(timeout=500)
	public void testMoveUpdatesDetectedVehicles() {
		// Any Throwable is caught here, including the AssertionError from the inner assertTrue, so
		// every failure of this test is reported with the same generic message.
		try {
			// Arguments are id, current position, current time, previous position and previous
			// time, as checkApi and registerCopy show: v is at (0,0) at time 0 and was at
			// (100,100) at time 10.
			Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(100,100), 10);
			DetectorVehiculos dv=new DetectorVehiculos(v);
			Vehiculo[] av=new Vehiculo[12];
			for (int i=0;i<av.length;i++) {
				// Vehicle i is at (200(i+2), 0) at time 0 and was at (200(i+2)-100, 100) at time
				// 10: for i=0 that is (400,0) from (300,100), for i=11 (2600,0) from (2500,100).
				av[i]=new Vehiculo("id"+i, new Vector(200*(i+2),0), 0,
						new Vector(200*(i+2)-100, 100), 10);
				// The variable is never read; the constructor call matters because it attaches the
				// new detector to av[i], as testDetectorAssignment checks, so each registered
				// vehicle has a detector the move can update.
				DetectorVehiculos dv_i=new DetectorVehiculos(av[i]);
			}
			// Registered from id11 down to id0, the reverse of the id order expected later, so an
			// order check cannot pass merely by reflecting insertion order.
			for (int i=av.length-1;i>=0;i--) {
				dv.addVehiculo(av[i]);
			}
			v.mover(12);
			// Each vehicle that v's detector returns through the selector, and that owns a
			// detector, must list v in it after the move; vehicles without a detector are skipped.
			for (Vehiculo vi: dv.getVehiculos(new SelectorVehiculoTrue())) {
				if (vi.getDetector()!=null) {
					Assert.assertTrue("Error moviendo un vehiculo. No actualiza correctamente vehiculos detectados",vi.getDetector().getVehiculos(new SelectorVehiculoTrue()).contains(v));
				}
			}
		}catch (Throwable t) {
			Assert.fail("Error moviendo un vehiculo");
		}
	}

	/**
	 * Se comprueba el orden de los avisos de vehiculoSeMueve
	 */
	@Test(timeout=500)
	public void testVehiculoSeMueveOrder() {
		try {
			Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(100,100), 10);
			DetectorVehiculos dv=new DetectorVehiculos(v);
			Vehiculo[] av=new Vehiculo[12];
			for (int i=0;i<av.length;i++) {
				av[i]=new Vehiculo("id"+i, new Vector(200*(i+2),0), 0,
						new Vector(200*(i+2)-100, 100), 10);
				DetectorVehiculos dv_i=new DetectorVehiculos(av[i]);
			}
			for (int i=av.length-1;i>=0;i--) {
				dv.addVehiculo(av[i]);
			}
			// Extrapolates v linearly from its current position by getVelocidad times the 12 -
			// getT() time units still to go, giving its position at time 12.
			Vector np=new Vector(v.getPos().getX()+v.getVelocidad().getX()*(12-v.getT()), v.getPos().getY()+v.getVelocidad().getY()*(12-v.getT()));
			// The setters shift the current position and time into the previous slots before
			// writing np and 12, so v reaches time 12 without mover being called and
			// vehiculoSeMueve(12) is the only step whose result is inspected.
			v.setPos0(v.getPos());
			v.setT0(v.getT());
			v.setPos(np);
			v.setT(12);
			// Entries must read id0, id1, ... in that order; a list shorter than twelve passes if
			// its prefix matches, and an empty list passes.
			List<Vehiculo> lv=dv.vehiculoSeMueve(12);
			int i=0;
			for (Vehiculo vi: lv) {
				Assert.assertTrue("Error moviendo un vehiculo. No es correcto el orden de los avisos ",vi.getId().equals("id"+i));
				i++;
			}
		}catch (Throwable t) {
			Assert.fail("Error moviendo un vehiculo");
		}
	}

	/**
	 * Prueba detección con cadena de deteccion
	 */
	@Test(timeout=500)
	public void testChainedDetectionOrder() 
	{
		try {
		// C scales how far each vehicle moved between its two samples: vehicle i moved (12-i)*C on
		// each axis, from 60 for id0 down to 5 for id11.
		final double C=5;
		Vehiculo[] av=new Vehiculo[12];
		for (int i=0;i<av.length;i++) {
			// For i=0 the vehicle is at (200,200) at time 0 and was at (260,260) at time 4; for
			// i=11 it is at (2400,2400) and was at (2405,2405).
			av[i]=new Vehiculo("id"+i, new Vector(200+i*200,200+i*200), 0, new Vector(200+i*200+(av.length-i)*C, 200+i*200+(av.length-i)*C), 4);
			DetectorVehiculos dv_i=new DetectorVehiculos(av[i]);
		}
		// Each vehicle's detector receives every other vehicle, so the detectors already observe
		// each other before v appears.
		for (int i=0;i<av.length;i++) {
			DetectorVehiculos dv_i=av[i].getDetector();
			if (dv_i!=null) {
				for (int j=0;j<av.length;j++) {
					if (i==j) continue;
					dv_i.addVehiculo(registerCopy(av[j]));
				}
			}
		}
		Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(100,100), 10);
		DetectorVehiculos dv=new DetectorVehiculos(v);
		for (int i=0;i<av.length;i++) {
			// v's detector receives the vehicles from id11 down to id0.
			dv.addVehiculo(registerCopy(av[av.length-i-1]));
		}
		// Moves v through times 12, 14 and 16 with mover; the loop stops before 18, which is
		// applied by hand below.
		for (double t=12;t<18;t+=2) {
			v.mover(t);
		}				
		Vector np=new Vector(v.getPos().getX()+v.getVelocidad().getX()*(18-v.getT()), v.getPos().getY()+v.getVelocidad().getY()*(18-v.getT()));
		v.setPos0(v.getPos());
		v.setT0(v.getT());
		v.setPos(np);
		v.setT(18);
		List<Vehiculo> lv=dv.vehiculoSeMueve(18);
		// Only the first five entries are checked, expected as id11, id10, id9, id8, id7; the
		// break after the id7 check leaves any later entries unchecked.
		int i=11;
		for (Vehiculo vi: lv) {
			Assert.assertTrue("Error moviendo un vehiculo. No es correcto el orden de los avisos ",vi.getId().equals("id"+i));
			if (i==7) break;
			i--;
		}
		}catch(Throwable t) {
			Assert.fail("Error moviendo un vehiculo");
		}
	}
	
	/**
	 * Se comprueban los avisos a vehiculos verticales
	 */
	@Test(timeout=500)
	public void testVerticalOrder() {
		try {
			// v is at (0,0) at time 0 and was at (0,10) at time 1, so it moves only along the y
			// axis.
			Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(0,10), 1);
			DetectorVehiculos dv=new DetectorVehiculos(v);
			Vehiculo[] av=new Vehiculo[5];
			for (int i=0;i<av.length;i++) {
				// Every vehicle is at x=200 at time 0, stacked at y=100(i+2), and was at the same
				// y at time 10 with x=100/(i+1): id0 came from (100,200), id4 from (20,600).
				av[i]=new Vehiculo("id"+i, new Vector(200,100*(i+2)), 0, new Vector(100.0/(i+1), 100*(i+2)), 10);
				DetectorVehiculos dv_i=new DetectorVehiculos(av[i]);
			}
			// Here vehicles are added in ascending id order, the same order expected below.
			for (int i=0;i<av.length;i++) {
				dv.addVehiculo(av[i]);
			}

			Vector np=new Vector(v.getPos().getX()+v.getVelocidad().getX()*(12-v.getT()), v.getPos().getY()+v.getVelocidad().getY()*(12-v.getT()));
			v.setPos0(v.getPos());
			v.setT0(v.getT());
			v.setPos(np);
			v.setT(12);
			List<Vehiculo> lv=dv.vehiculoSeMueve(12);
			int i=0;
			for (Vehiculo vi: lv) {
				Assert.assertTrue("Error moviendo un vehiculo. No es correcto el orden de los avisos ",vi.getId().equals("id"+i));
				i++;
			}
		}catch (Throwable t) {
			Assert.fail("Error moviendo un vehiculo");
		}
	}

	/**
	 * Se comprueba que mover actualiza correctamente las detecciones de los vehiculos que impacta
	 */
	@Test(timeout=500)
	public void testMoveDetectedBackReference() {
		try {
			Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(0,10), 1);
			DetectorVehiculos dv=new DetectorVehiculos(v);
			Vehiculo[] av=new Vehiculo[5];
			for (int i=0;i<av.length;i++) {
				// Both samples are the same point, (200,200) for id0 up to (200,600) for id4,
				// taken at times 0 and 1, so these vehicles do not change position.
				av[i]=new Vehiculo("id"+i, new Vector(200,100*(i+2)), 0, new Vector(200,100*(i+2)), 1);
				DetectorVehiculos dv_i=new DetectorVehiculos(av[i]);
			}
			for (int i=0;i<av.length;i++) {
				dv.addVehiculo(av[i]);
			}
			v.mover(12);
			for (Vehiculo vi: dv.getVehiculos(new SelectorVehiculoTrue())) {
				if (vi.getDetector()!=null) Assert.assertTrue("Error moviendo un vehiculo. No actualiza correctamente vehiculos detectados",vi.getDetector().getVehiculos(new SelectorVehiculoTrue()).contains(v));
			}
		}catch (Throwable t) {
			Assert.fail("Error moviendo un vehiculo");
		}
	}

	/**
	 * Se comprueba que se generan los avisos correctamente ordenados
	 */
	@Test(timeout=500)
	public void testSeMueveOrderSingleSpeed() {
		try {
			Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(0,10), 1);
			DetectorVehiculos dv=new DetectorVehiculos(v);
			Vehiculo[] av=new Vehiculo[5];
			for (int i=0;i<av.length;i++) {
				// Same stationary layout as testMoveDetectedBackReference, but the earlier sample
				// is at time 10 instead of 1.
				av[i]=new Vehiculo("id"+i, new Vector(200,100*(i+2)), 0, new Vector(200,100*(i+2)), 10);
				DetectorVehiculos dv_i=new DetectorVehiculos(av[i]);
			}
			for (int i=0;i<av.length;i++) {
				dv.addVehiculo(av[i]);
			}
			Vector np=new Vector(v.getPos().getX()+v.getVelocidad().getX()*(12-v.getT()), v.getPos().getY()+v.getVelocidad().getY()*(12-v.getT()));
			v.setPos0(v.getPos());
			v.setT0(v.getT());
			v.setPos(np);
			v.setT(12);
			List<Vehiculo> lv=dv.vehiculoSeMueve(12);
			int i=0;
			for (Vehiculo vi: lv) {
				Assert.assertTrue("Error moviendo un vehiculo. No es correcto el orden de los avisos ",vi.getId().equals("id"+i));
				i++;
			}
		}catch (Throwable t) {
			Assert.fail("Error moviendo un vehiculo");
		}
	}


	/**
	 * Se comprueba la asignación de detector al vehiculo
	 */
	@Test(timeout=500)
	public void testDetectorAssignment() {
		try {
		Vehiculo v=new Vehiculo("000", new Vector(0,0), 0, new Vector(100,100), 10);
		DetectorVehiculos dv=new DetectorVehiculos(v);
		// Reference comparison: the detector the vehicle reports must be the very instance whose
		// constructor received it.
		Assert.assertTrue("Error al probar la clase Vehiculo",v.getDetector()==dv);
		} catch (Throwable t) {
			Assert.fail("Error al probar la clase Vehiculo");
		}
	}

	/**
	 * Se comprueba que el vehiculo no referencia ningún detector por defecto
	 */
	@Test(timeout=500)
	public void testNoDetectorByDefault() {
		try {
		// A vehicle built without any detector must report null.
		Assert.assertTrue("Error al probar la clase Vehiculo",new Vehiculo("000", new Vector(0,0), 0, new Vector(100,100), 10).getDetector()==null);
		} catch (Throwable t) {
			Assert.fail("Error al probar la clase Vehiculo");
		}
	}

	/**
	 * Se comprueba la existencia del número mínimo de pruebas
	 */
	@Test(timeout=4000)
	public void testDetectorTestCount() {
		int nTest=0;
		// getMethods lists public methods, inherited ones included, and each one carrying @Test
		// counts once.
		for (Method m: PruebaDetectorVehiculos.class.getMethods()) {
			if (m.getAnnotation(Test.class)!=null) nTest++;
		}
		// At least four tests are required; with fewer the assertion fails here and runTests is
		// never reached.
		Assert.assertTrue("La clase PruebaDetectorVehiculos incluye "+nTest+" Test",nTest>=4);
		// The 4000 ms timeout has to cover running the whole class inside this test.
		runTests(PruebaDetectorVehiculos.class);				
	}

	/**
	 * Se comprueba la existencia del número mínimo de pruebas
	 */
	@Test(timeout=4000)
	public void testVehiculoTestCount() {
		int nTest=0;
		for (Method m: PruebaVehiculo.class.getMethods()) {
			if (m.getAnnotation(Test.class)!=null) nTest++;
		}
		Assert.assertTrue("\"La clase PruebaVehiculo incluye "+nTest+" Test",nTest>=2);
		runTests(PruebaVehiculo.class);				
	}

	private static Vehiculo registerCopy(Vehiculo v) {
		Vehiculo copy=new Vehiculo(v.getId(), new Vector(v.getPos().getX(), v.getPos().getX()), v.getT(), new Vector(v.getPos0().getX(), v.getPos0().getY()), v.getT0());
		if (v.getDetector()!=null) new DetectorVehiculos(copy);
		return v;
	}
	
	/**
	 * Runs every test of class c in a nested JUnitCore with a listener attached; exceptions raised
	 * while setting up or running the nested run are reported with their own message.
	 */
	private void runTests(final Class c) {
		
		Object o=null;
		try {
			JUnitCore jc= new JUnitCore();
			Request rc=Request.aClass(c);
			System.out.println();
			System.out.println("Se ejecutan las pruebas de "+c.getSimpleName());
			jc.addListener(new RunListener() {
				public void	testFailure(Failure failure) throws Exception {
					// Called from within JUnit's notification whenever one of the nested tests
					// fails.
					Assert.fail("Tus propias pruebas han detectado un error");
				}			

			});
			// The Result returned by run is not kept; only the listener above reacts to failures.
			jc.run(rc);
		}catch (Throwable t) {
			// This message separates tests that could not be run at all from failures those tests
			// detected.
			Assert.fail("Error al ejecutar tus pruebas. Ha sido un error ejecutando tus pruebas ("+c.getSimpleName()+"), no un fallo detectado por tus pruebas");
		}
	}

	
	/**
	 * Returns null when every lookup succeeds and the shared error message otherwise; a missing
	 * class, constructor or method throws a reflection exception that the catch turns into that
	 * message.
	 */
	public static String checkApi()
	{
		String message=null;
		try
		{
			// Each class is loaded by its canonical name through its own class loader before its
			// members are probed.
			Vector.class.getClassLoader().loadClass(Vector.class.getCanonicalName());
			Vector.class.getConstructor(double.class, double.class);
			Vector.class.getMethod("distancia", Vector.class);
			Vector.class.getMethod("angulo");
			Vector.class.getMethod("getX");
			Vector.class.getMethod("getY");
			Vector.class.getMethod("modulo");
			Vehiculo.class.getClassLoader().loadClass(Vehiculo.class.getCanonicalName());
			Vehiculo.class.getConstructor(String.class, Vector.class, double.class, Vector.class, double.class);
			Vehiculo.class.getMethod("setPos", Vector.class);
			Vehiculo.class.getMethod("setPos0", Vector.class);
			Vehiculo.class.getMethod("getPos");
			Vehiculo.class.getMethod("getPos0");
			Vehiculo.class.getMethod("getT");
			Vehiculo.class.getMethod("setT", double.class);
			Vehiculo.class.getMethod("setT0", double.class);
			Vehiculo.class.getMethod("getT0");
			Vehiculo.class.getMethod("isParado");
			// mover is required in two overloads, (Vector, double) here and (double) below.
			Vehiculo.class.getMethod("mover", Vector.class, double.class);
			Vehiculo.class.getMethod("getVelocidad");
			Vehiculo.class.getMethod("mover", double.class);
			Vehiculo.class.getMethod("isPosicionCompatible", Vector.class, double.class);
			Vehiculo.class.getMethod("impacto", Vehiculo.class);
			Vehiculo.class.getMethod("isPeligroso", Vehiculo.class);
			// getDetector must exist and also return exactly DetectorVehiculos; a wrong return
			// type returns the message at once, without the stack trace the catch prints.
			if (!Vehiculo.class.getMethod("getDetector").getReturnType().equals(DetectorVehiculos.class)) {
				return "Error al cargar las clases Vector, Vehiculo, DetectorVehiculos, SelectorVehiculoTrue, SelectorVehiculoCompatible, SelectorVehiculoPeligrsoso o algunos de sus m\u00e9todos. Repasar identificadores y firmas de m\u00e9todos";
			}
			Vehiculo.class.getMethod("setDetector", DetectorVehiculos.class);
			DetectorVehiculos.class.getClassLoader().loadClass(DetectorVehiculos.class.getCanonicalName());
			DetectorVehiculos.class.getConstructor(Vehiculo.class);
			DetectorVehiculos.class.getMethod("getV");
			DetectorVehiculos.class.getMethod("addVehiculo", Vehiculo.class);
			DetectorVehiculos.class.getMethod("buscaVehiculo", Vehiculo.class);
			DetectorVehiculos.class.getMethod("getVehiculos", SelectorVehiculo.class);
			DetectorVehiculos.class.getMethod("addDeteccion", Vector.class, double.class);
			DetectorVehiculos.class.getMethod("vehiculoSeMueve", double.class);
			SelectorVehiculoTrue.class.getClassLoader().loadClass(SelectorVehiculoTrue.class.getCanonicalName());
			SelectorVehiculoTrue.class.getConstructor();
			SelectorVehiculoTrue.class.getMethod("seleccionar", Vehiculo.class);
			SelectorVehiculoCompatible.class.getClassLoader().loadClass(SelectorVehiculoCompatible.class.getCanonicalName());
			SelectorVehiculoCompatible.class.getConstructor(Vector.class, double.class);
			SelectorVehiculoCompatible.class.getMethod("seleccionar", Vehiculo.class);
			SelectorVehiculoPeligroso.class.getClassLoader().loadClass(SelectorVehiculoPeligroso.class.getCanonicalName());
			SelectorVehiculoPeligroso.class.getConstructor(Vehiculo.class);
			SelectorVehiculoPeligroso.class.getMethod("seleccionar", Vehiculo.class);
			// The two test classes only need public no-argument constructors, which JUnit 4
			// requires to instantiate them.
			PruebaDetectorVehiculos.class.getClassLoader().loadClass(PruebaDetectorVehiculos.class.getCanonicalName());
			PruebaDetectorVehiculos.class.getConstructor();
			PruebaVehiculo.class.getClassLoader().loadClass(PruebaVehiculo.class.getCanonicalName());
			PruebaVehiculo.class.getConstructor();
		}catch(Throwable t)
		{
			// Prints the stack trace to standard output so the missing class or member can be
			// identified.
			t.printStackTrace(System.out);
			message="Error al cargar las clases Vector, Vehiculo, DetectorVehiculos, SelectorVehiculoTrue, SelectorVehiculoCompatible, SelectorVehiculoPeligrsoso o algunos de sus m\u00e9todos. Repasar identificadores y firmas de m\u00e9todos";
		}
		return message;
	}

	
}
