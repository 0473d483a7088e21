/*
 * Stand-in for cr.go.ice.msd.exception.MSDException, an outside library that no registry serves.
 * An unchecked exception, as CargaLoginFilter catches it around calls that declare nothing.
 */
package cr.go.ice.msd.exception;

public class MSDException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
