/*
 * Checks the API through VehiculoDetectorTests.checkApi and stores the outcome in the static
 * apiValid flag, where a null message counts as valid. It then runs VehiculoDetectorTests with
 * JUnitCore and prints every failure plus the run and failure counts.
 */
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Arranque de la entrega de la práctica 1: comprueba la API y ejecuta las pruebas de conjunto
 */
public class Practica1Entrega {

	/**
	 * true si checkApi() encuentra todas las clases y firmas
	 */
	public static boolean apiValid;

	/**
	 * Comprueba la API, ejecuta VehiculoDetectorTests e imprime sus fallos y el resultado
	 * @param args no se usan
	 */
	public static void main(String[] args) {
		String mensaje=VehiculoDetectorTests.checkApi();
		apiValid=mensaje==null;
		if (!apiValid) System.out.println(mensaje);
		// The tests run even when the API check failed, and apiValid is already set before the run
		// starts.
		Result r=new JUnitCore().run(VehiculoDetectorTests.class);
		for (Failure f: r.getFailures()) {
			System.out.println("Fallo en "+f.getTestHeader()+": "+f.getMessage());
		}
		System.out.println("Pruebas ejecutadas: "+r.getRunCount()+", fallidas: "+r.getFailureCount());
	}
}
