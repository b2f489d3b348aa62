/*
 * Runs the API check and the JUnit suite the same way main does, requiring a null check message,
 * zero failures and exactly ten tests, with the failure list as the assertion message.
 */
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Prueba del arranque: la API es válida y las pruebas de conjunto pasan
 */
public class Practica1EntregaTest {

	/**
	 * Se comprueba la API y se ejecutan las diez pruebas de conjunto como lo hace main
	 */
	@Test
	public void testEntrega() {
		Assert.assertNull(VehiculoDetectorTests.checkApi());
		Practica1Entrega.apiValid=true;
		Result r=new JUnitCore().run(VehiculoDetectorTests.class);
		Assert.assertEquals(r.getFailures().toString(), 0, r.getFailureCount());
		Assert.assertEquals(10, r.getRunCount());
	}
}
