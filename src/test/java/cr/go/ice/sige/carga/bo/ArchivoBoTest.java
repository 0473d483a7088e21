/*
 * Exercises ArchivoBo against the real context: movement logging on add, modify and delete, the
 * duplicate-name rules driven by estado, the mixed listing of subcategories and files, and the
 * download counter. Each test starts from a fresh user, role, application and top-level category
 * built in datos.
 */
package cr.go.ice.sige.carga.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cr.go.ice.sige.carga.PruebaBase;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.MovimientoArchivoId;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ArchivoBoTest extends PruebaBase {

	private ArchivoBo archivoBo;
	private UsuarioCarga usuario;
	private Aplicacion aplicacion;
	private TipoArchivo categoria;

	@Before
	public void datos() throws Exception {
		archivoBo = bean("archivoBo");
		usuario = usuario();
		aplicacion = aplicacion(rol());
		categoria = categoria(aplicacion, null, usuario);
	}

	@Test
	public void agregarModificarYEliminarRegistranSuMovimiento() throws Exception {
		ArchivoPuro archivo = archivo(categoria, "informe.pdf", usuario);
		// The pauses keep this user's three movements at distinct milliseconds, because date and
		// cédula form their key and their order is checked by date.
		Thread.sleep(5);
		archivo.setDescripcion("Cambiado");
		archivoBo.modificar(archivo);
		Thread.sleep(5);
		archivoBo.eliminar(archivo);

		MovimientoArchivo buscar = new MovimientoArchivo();
		// A null date with the user's cédula selects every movement of this user.
		buscar.setId(new MovimientoArchivoId(null, usuario.getNuCedula()));
		List<MovimientoArchivo> movimientos = ((MovimientoArchivoBo) bean("movimientoArchivoBo")).getMovimientoArchivos(buscar);
		// Newest first: delete, then modify, then add.
		assertEquals(3, movimientos.size());
		assertEquals("Eliminar Archivo", movimientos.get(0).getAccion());
		assertEquals("Modificar Archivo", movimientos.get(1).getAccion());
		assertEquals("Agregar Archivo", movimientos.get(2).getAccion());
		for (MovimientoArchivo movimiento : movimientos) {
			assertEquals(archivo.getCodigoArchivo(), movimiento.getCodigoArchivo());
			assertEquals(categoria.getCodigoTipoArchivo(), movimiento.getCodigoTipoArchivo());
			assertEquals(aplicacion.getCodigoAplicacion(), movimiento.getCodigoAplicacion());
			assertEquals("informe.pdf", movimiento.getNombreArchivo());
		}
		// Deleting removes the file from the category listing, while its three movements stay
		// queryable.
		assertTrue(archivoBo.getListaPorTipo(categoria).isEmpty());
	}

	@Test
	public void reglasDeNombreRepetido() throws Exception {
		ArchivoPuro existente = archivo(categoria, "datos.xlsx", usuario);
		Archivo nuevo = new Archivo();
		nuevo.setTipoArchivo(categoria);
		nuevo.setNombreArchivo("datos.xlsx");
		assertFalse(archivoBo.esAgregable(nuevo));
		// A file with estado 0 may be added even when the name is already in use.
		nuevo.setEstado(0);
		assertTrue("un archivo oculto siempre se puede agregar", archivoBo.esAgregable(nuevo));
		nuevo.setEstado(1);
		nuevo.setNombreArchivo("otro.xlsx");
		assertTrue(archivoBo.esAgregable(nuevo));

		Archivo mismo = archivoBo.getListaPorTipo(categoria).get(0);
		assertEquals(existente.getCodigoArchivo(), mismo.getCodigoArchivo());
		// A file does not collide with itself when it is modified or deleted.
		assertTrue("el propio archivo no se cuenta", archivoBo.esModificable(mismo));
		assertTrue(archivoBo.esEliminable(mismo));

		ArchivoPuro oculto = archivo(categoria, "oculto.xlsx", usuario);
		oculto.setEstado(0);
		oculto.setNombreArchivo("datos.xlsx");
		// Makes oculto an estado-0 file with the same name as existente.
		archivoBo.modificar(oculto);
		assertTrue("un archivo oculto con el mismo nombre no impide modificar", archivoBo.esModificable(mismo));
		// Modification ignores estado-0 namesakes, but deletion is blocked by any other file with
		// the same name, whatever its estado.
		assertFalse("cualquier otro archivo con el mismo nombre impide eliminar", archivoBo.esEliminable(mismo));
		Archivo otro = new Archivo();
		otro.setTipoArchivo(categoria);
		otro.setNombreArchivo("datos.xlsx");
		// Carries oculto's code, so the active existente counts as another file with the same
		// name.
		otro.setCodigoArchivo(oculto.getCodigoArchivo());
		assertFalse("otro archivo activo con el mismo nombre impide modificar", archivoBo.esModificable(otro));
	}

	@Test
	public void listadoPoneLasSubcategoriasAntesQueLosArchivos() throws Exception {
		archivo(categoria, "a.pdf", usuario);
		TipoArchivo hija = categoria(aplicacion, categoria, usuario);
		List<ArchivoVisualizado> lista = archivoBo.getListaPorTipoAplicacion(categoria, aplicacion);
		assertEquals(2, lista.size());
		// The child category comes first and the file second.
		assertEquals(hija, lista.get(0).getTipoArchivoObjeto());
		assertEquals("a.pdf", lista.get(1).getNombre());
		// Only the category without a parent is listed at the application's top level, because
		// hija sits under categoria.
		assertEquals(1, archivoBo.getListaPorTipoAplicacionPadre(aplicacion).size());
	}

	@Test
	public void fueDescargadoSumaUnaDescarga() throws Exception {
		archivo(categoria, "b.pdf", usuario);
		Archivo archivo = archivoBo.getListaPorTipo(categoria).get(0);
		archivoBo.fueDescargado(archivo);
		Archivo guardado = archivoBo.getListaPorTipo(categoria).get(0);
		// One fueDescargado call leaves the stored count at 1 and the content unchanged, still the
		// UTF-8 bytes of "b.pdf".
		assertEquals(Long.valueOf(1), guardado.getCantidadDescargas());
		assertEquals("b.pdf", new String(archivoBo.buscar(guardado).getArchivo(), "UTF-8"));
	}
}
