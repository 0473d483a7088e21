/*
 * Drives the upload, download and movements screens through their controllers. Before each test
 * user 1 is placed in the session and a new application with a new role is opened in
 * ArchivosController. The tests then move through it as a tree: the application holds categories,
 * a category holds subcategories and files, a level is entered by selecting its row, and
 * regresarArchivoVisualizado goes back up one level. Downloads are checked by running
 * ServletDocumentos after the controller forwards to it. Adding, modifying and deleting a file
 * must each leave a movement record, which MovimientoArchivoController lists and filters.
 */
package cr.go.ice.sige.carga.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cr.go.ice.sige.carga.PruebaBase;
import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.bo.MovimientoArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.dao.TipoArchivoDao;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;
import cr.go.ice.sige.carga.web.controller.ArchivosController;
import cr.go.ice.sige.carga.web.controller.DescargaController;
import cr.go.ice.sige.carga.web.controller.MovimientoArchivoController;
import cr.go.ice.sige.carga.web.servlet.ServletDocumentos;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.Part;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Carga de archivos, Descarga y Movimientos, por sus controladores unidos como en faces-config.xml.
 */
public class DocumentosTest extends PruebaBase {

	/**
	 * Content uploaded as informe.pdf, expected back byte for byte from the store and from the
	 * servlet.
	 */
	private static final byte[] PDF = "%PDF-1.4 informe".getBytes();

	private UsuarioCarga administrador;
	private Aplicacion aplicacion;
	private ArchivosController archivos;

	/**
	 * Every test starts at the application level of aplicacion with the administrator in the
	 * session.
	 */
	@Before
	public void abrirAplicacion() throws Exception {
		administrador = ((UsuarioBo) bean("usuarioBo")).getUsuario(1L);
		sesion.put("usuarioCarga", administrador);
		aplicacion = aplicacion(rol());
		archivos = controlador("archivosController");
		archivos.init(peticion("init", "true"));
		// aplicacion is created with a role nobody holds, so finding it here depends on the
		// session user being the administrator.
		assertTrue("el administrador ve todas las aplicaciones", archivos.getListaAplicaciones().contains(aplicacion));
		seleccionarFila(archivos.getTablaAplicaciones(), archivos.getListaAplicaciones(), aplicacion);
		assertEquals("success", archivos.seleccionarAplicacion());
	}

	/**
	 * Mocks an uploaded part with the given name, content type and bytes; an empty array with an
	 * empty name stands for no new file.
	 */
	private static Part subido(String nombre, String tipo, byte[] contenido) throws Exception {
		Part parte = mock(Part.class);
		when(parte.getSize()).thenReturn((long) contenido.length);
		when(parte.getInputStream()).thenReturn(new ByteArrayInputStream(contenido));
		when(parte.getSubmittedFileName()).thenReturn(nombre);
		when(parte.getContentType()).thenReturn(tipo);
		return parte;
	}

	/**
	 * Adds a category at the level currently open and returns it as found by title in the visible
	 * list, failing the test if either step fails.
	 */
	private TipoArchivo agregarCategoria(String titulo) {
		archivos.agregarTipoArchivoNuevo();
		archivos.getTipoArchivo().setTitulo(titulo);
		archivos.getTipoArchivo().setDescripcion("Categoria " + titulo);
		assertEquals("success", archivos.agregarTipoArchivo());
		return (TipoArchivo) buscarFila(archivos.getListaArchivosVisualizados(), titulo);
	}

	/**
	 * Linear search by display name that throws AssertionError, so a missing row fails with its
	 * name instead of a null error later.
	 */
	private static ArchivoVisualizado buscarFila(List<? extends ArchivoVisualizado> lista, String nombre) {
		for (ArchivoVisualizado fila : lista) {
			if (fila.getNombre().equals(nombre)) {
				return fila;
			}
		}
		throw new AssertionError("No esta " + nombre);
	}

	/**
	 * Only selects the named row; callers then enter it with seleccionarArchivoVisualizado or open
	 * its editor with modificarArchivoVisualizado.
	 */
	private void abrir(String nombre) {
		seleccionarFila(archivos.getTablaArchivosVisualizados(), archivos.getListaArchivosVisualizados(),
				buscarFila(archivos.getListaArchivosVisualizados(), nombre));
	}

	/**
	 * Empty observaciones are accepted; the length limit is exercised in
	 * archivosRegistranSusMovimientos.
	 */
	private void subirInforme() throws Exception {
		archivos.agregarArchivoNuevo();
		archivos.setArchivoSubido(subido("informe.pdf", "application/pdf", PDF));
		archivos.getArchivo().setDescripcion("Informe anual");
		archivos.getArchivo().setObservaciones("");
		assertEquals("success", archivos.agregarArchivo());
	}

	/** Sube informe.pdf a una categoria nueva "Informes" y deja esa categoria abierta. */
	private void informeEnCategoria() throws Exception {
		// The category is added at the application level and then entered, so the upload lands
		// inside it.
		agregarCategoria("Informes");
		abrir("Informes");
		archivos.seleccionarArchivoVisualizado();
		subirInforme();
	}

	@Test
	public void categoriasSubcategoriasEHistorial() throws Exception {
		archivos.agregarTipoArchivoNuevo();
		assertEquals("failure", archivos.agregarTipoArchivo());
		assertTrue(hayMensaje("Debe agregar el título"));
		TipoArchivo informes = agregarCategoria("Informes");
		assertTrue("toma la imagen por defecto", informes.getImagen().length > 0);
		// agregarCategoria uploads no image, yet the stored image is non-empty; at the application
		// level no file can be added until a category is entered.
		assertFalse(archivos.getEsArchivoAgregable());

		abrir("Informes");
		// Entering a category answers "successTipo", while entering a file answers
		// "successArchivo".
		assertEquals("successTipo", archivos.seleccionarArchivoVisualizado());
		assertTrue(archivos.getEsArchivoAgregable());
		agregarCategoria("Anuales");
		abrir("Anuales");
		archivos.seleccionarArchivoVisualizado();
		// getHistorial renders breadcrumb links: the application link carries aplicacion and its
		// code, each parent category carries categoria and its code followed by "->", and the
		// current level ends the string.
		String historial = archivos.getHistorial();
		assertTrue(historial, historial.contains("aplicacion=" + aplicacion.getCodigoAplicacion() + "' > " + aplicacion.getNombre())
				&& historial.contains("categoria=" + informes.getCodigoTipoArchivo() + "' > Informes</a>->")
				&& historial.endsWith("Anuales</a>"));

		// A request with init2, aplicacion and categoria makes getHistorial rebuild the position
		// from the parameters; the visible list then holds the one subcategory, Anuales, under
		// Informes.
		peticion("init2", "true", "aplicacion", aplicacion.getCodigoAplicacion().toString(),
				"categoria", informes.getCodigoTipoArchivo().toString());
		archivos.getHistorial();
		assertEquals(1, archivos.getListaArchivosVisualizados().size());
		// Each regresar climbs one level: first to the application's categories, then to the
		// applications list.
		assertEquals("successArchivoVisualizado", archivos.regresarArchivoVisualizado());
		assertEquals("Informes", archivos.getListaArchivosVisualizados().get(0).getNombre());
		assertEquals("successAplicacion", archivos.regresarArchivoVisualizado());

		seleccionarFila(archivos.getTablaAplicaciones(), archivos.getListaAplicaciones(), aplicacion);
		archivos.seleccionarAplicacion();
		abrir("Informes");
		// On a category row, modificarArchivoVisualizado opens the category editor instead of
		// entering the category.
		assertEquals("successTipoArchivo", archivos.modificarArchivoVisualizado());
		archivos.getTipoArchivo().setTitulo("Informes 2026");
		assertEquals("success", archivos.modificarTipoArchivo());
		abrir("Informes 2026");
		archivos.seleccionarArchivoVisualizado();
		subirInforme();
		archivos.regresarArchivoVisualizado();
		abrir("Informes 2026");
		archivos.modificarArchivoVisualizado();
		assertEquals("una categoria con archivos no se elimina", "failure", archivos.eliminarTipoArchivo());
		assertTrue(hayMensaje("No se puede eliminar la categoría"));
		// The child count is read through the DAO with the informes instance taken before the
		// rename.
		assertEquals(Integer.valueOf(1), ((TipoArchivoDao) bean("tipoArchivoDao")).getCantidadHijos(aplicacion, informes));

		archivos.agregarTipoArchivoNuevo();
		// Looking up another cedula for the owner field must not replace the session user held by
		// the controller.
		archivos.getTipoArchivo().getUsuario().setNuCedula(usuario().getNuCedula());
		archivos.buscarUsuario();
		assertEquals("buscar al dueño no cambia el usuario de la sesion", administrador, archivos.getUsuario());
		// A second agregarTipoArchivoNuevo clears the form left by the owner lookup.
		archivos.agregarTipoArchivoNuevo();
		archivos.getTipoArchivo().setTitulo("Boletines");
		archivos.getTipoArchivo().setDescripcion("Boletines");
		// When an image is uploaded the default image is not applied.
		archivos.setImagen(subido("logo.png", "image/png", new byte[] { 9, 8, 7 }));
		assertEquals("success", archivos.agregarTipoArchivo());
		assertArrayEquals("la imagen subida no se cambia por la de defecto", new byte[] { 9, 8, 7 },
				((TipoArchivo) buscarFila(archivos.getListaArchivosVisualizados(), "Boletines")).getImagen());

		// A file added with the archivo helper and then listed through init2 shows an empty
		// modification date string.
		archivo(informes, "anexo.pdf", administrador);
		peticion("init2", "true", "aplicacion", aplicacion.getCodigoAplicacion().toString(),
				"categoria", informes.getCodigoTipoArchivo().toString());
		archivos.getHistorial();
		assertEquals("sin acceso aun", "", buscarFila(archivos.getListaArchivosVisualizados(), "anexo.pdf").getFechaModificacionString());
	}

	@Test
	public void archivosRegistranSusMovimientos() throws Exception {
		agregarCategoria("Informes");
		abrir("Informes");
		archivos.seleccionarArchivoVisualizado();
		archivos.agregarArchivoNuevo();
		archivos.setArchivoSubido(subido("informe.pdf", "application/pdf", PDF));
		archivos.getArchivo().setDescripcion("");
		// 191 characters is one over the 190 limit; with an empty description both messages come
		// from one failed add.
		archivos.getArchivo().setObservaciones("x".repeat(191));
		assertEquals("failure", archivos.agregarArchivo());
		assertTrue(hayMensaje("Debe digitar un nombre para el archivo")
				&& hayMensaje("Las observaciones no pueden sobrepasar los 190 caracteres"));
		archivos.getArchivo().setDescripcion("Informe anual");
		archivos.getArchivo().setObservaciones("");
		assertEquals("success", archivos.agregarArchivo());

		abrir("informe.pdf");
		assertEquals("successArchivo", archivos.modificarArchivoVisualizado());
		// An empty, unnamed part counts as no new file, so modificarArchivo updates the
		// description and keeps the stored PDF bytes.
		archivos.setArchivoSubido(subido("", "application/octet-stream", new byte[0]));
		archivos.getArchivo().setDescripcion("Informe corregido");
		archivos.getArchivo().setObservaciones("");
		assertEquals("success", archivos.modificarArchivo());
		// The row is still found as "informe.pdf" after the description changed, so the list shows
		// the uploaded file name, not the description.
		ArchivoVisualizado guardado = buscarFila(archivos.getListaArchivosVisualizados(), "informe.pdf");
		assertArrayEquals("sin archivo nuevo el contenido se mantiene", PDF,
				((ArchivoBo) bean("archivoBo")).buscar(guardado.getArchivoObjeto()).getArchivo());

		abrir("informe.pdf");
		archivos.modificarArchivoVisualizado();
		archivos.getArchivo().setObservaciones("");
		assertEquals("success", archivos.eliminarArchivo());
		// Deleting the only file leaves the category empty.
		assertTrue(archivos.getListaArchivosVisualizados().isEmpty());

		List<String> acciones = new ArrayList<String>();
		// Today's movements for the application all belong to the one file and come back newest
		// first: delete, modify, add.
		for (MovimientoArchivo movimiento : ((MovimientoArchivoBo) bean("movimientoArchivoBo"))
				.getMovimientoArchivos(new Date(), new Date(), aplicacion)) {
			assertEquals(guardado.getArchivoObjeto().getCodigoArchivo(), movimiento.getCodigoArchivo());
			acciones.add(movimiento.getAccion());
		}
		assertEquals(List.of("Eliminar Archivo", "Modificar Archivo", "Agregar Archivo"), acciones);
	}

	/**
	 * Checks that the controller forwarded to /ServletDocumentos, then replays the same request as
	 * a GET on a new servlet with its own response and returns that response so callers can check
	 * bytes and headers.
	 */
	private MockHttpServletResponse servletDocumentos() throws Exception {
		assertEquals("/ServletDocumentos", response.getForwardedUrl());
		ServletDocumentos servlet = new ServletDocumentos();
		servlet.init(new MockServletConfig(SERVLET_CONTEXT));
		MockHttpServletResponse respuesta = new MockHttpServletResponse();
		request.setMethod("GET");
		servlet.service(request, respuesta);
		return respuesta;
	}

	@Test
	public void abrirYDescargarPorServletDocumentos() throws Exception {
		informeEnCategoria();

		peticion();
		abrir("informe.pdf");
		assertEquals("successArchivo", archivos.seleccionarArchivoVisualizado());
		MockHttpServletResponse respuesta = servletDocumentos();
		assertArrayEquals(PDF, respuesta.getContentAsByteArray());
		assertEquals("application/pdf", respuesta.getContentType());
		// The file is sent as an attachment under its uploaded name with its uploaded content
		// type.
		assertEquals("attachment;filename=\"informe.pdf\"", respuesta.getHeader("Content-Disposition"));
		TipoArchivo informes = archivos.getTipoArchivoPadre();
		// One served download leaves the file's download count at 1.
		assertEquals(Long.valueOf(1), ((ArchivoBo) bean("archivoBo")).getListaPorTipo(informes).get(0).getCantidadDescargas());

		// The editor path, modificarArchivoVisualizado then descargar, forwards to the same
		// servlet and serves the same bytes.
		peticion();
		abrir("informe.pdf");
		archivos.modificarArchivoVisualizado();
		archivos.descargar();
		assertArrayEquals(PDF, servletDocumentos().getContentAsByteArray());
	}

	@Test
	public void descargaRecorreElMismoArbol() throws Exception {
		informeEnCategoria();

		// DescargaController walks the same application, category and file levels as
		// ArchivosController, with the same outcomes and the same servlet forward.
		DescargaController descarga = controlador("descargaController");
		descarga.init(peticion("init", "true"));
		seleccionarFila(descarga.getTablaAplicaciones(), descarga.getListaAplicaciones(), aplicacion);
		descarga.seleccionarAplicacion();
		List<ArchivoVisualizado> lista = descarga.getListaArchivosVisualizados();
		seleccionarFila(descarga.getTablaArchivosVisualizados(), lista, buscarFila(lista, "Informes"));
		assertEquals("successTipo", descarga.seleccionarArchivoVisualizado());
		assertTrue(descarga.getHistorial().endsWith("Informes</a>"));
		lista = descarga.getListaArchivosVisualizados();
		seleccionarFila(descarga.getTablaArchivosVisualizados(), lista, buscarFila(lista, "informe.pdf"));
		assertEquals("successArchivo", descarga.seleccionarArchivoVisualizado());
		assertArrayEquals(PDF, servletDocumentos().getContentAsByteArray());
		assertEquals("successArchivoVisualizado", descarga.regresarArchivoVisualizado());
		assertEquals("successAplicacion", descarga.regresarArchivoVisualizado());
	}

	@Test
	public void usuarioLimitadoPorSusRoles() throws Exception {
		UsuarioCarga usuario = usuario();
		RolArchivo vigente = rol(), vencido = rol();
		// One role assignment that still counts and one expired one; only the application of
		// vigente should be reachable.
		asignar(usuario, vigente, 10);
		asignar(usuario, vencido, -2);
		Aplicacion permitida = aplicacion(vigente);
		// The session user changes after @Before, so archivos is initialised again for this user.
		sesion.put("usuarioCarga", usuario);

		archivos.init(peticion("init", "true"));
		// Only the application of the current role is listed; aplicacion from @Before, whose role
		// is unassigned, is left out.
		assertEquals(List.of(permitida), archivos.getListaAplicaciones());
		// Expired roles come as HTML: a fixed heading, then "<br>Rol: " and the expired role's
		// description.
		assertTrue(archivos.getRolesVencidos(), archivos.getRolesVencidos().startsWith("El usuario posee los siguientes roles vencidos: <br>Rol: " + vencido.getDescripcion()));
		// Opening aplicacion by URL parameters is refused with a message instead of showing it.
		peticion("init2", "true", "aplicacion", aplicacion.getCodigoAplicacion().toString());
		archivos.getHistorial();
		assertTrue(hayMensaje("La aplicación no existe o su perfil no tiene permisos para accesarla."));

		DescargaController descarga = controlador("descargaController");
		descarga.init(peticion("init", "true"));
		assertEquals(List.of(permitida), descarga.getListaAplicaciones());
		MovimientoArchivoController movimientos = controlador("movimientoArchivoController");
		// The movements screen offers two applications for this user, where the file screens offer
		// one.
		assertEquals(2, movimientos.getListaAplicaciones().size());
	}

	@Test
	public void movimientosYSusRechazos() throws Exception {
		informeEnCategoria();

		MovimientoArchivoController movimientos = controlador("movimientoArchivoController");
		movimientos.init(peticion("init", "true"));
		movimientos.getAplicacion().setCodigoAplicacion(aplicacion.getCodigoAplicacion());
		// Filtering by the application's code finds the single movement from the upload, carrying
		// its category's name.
		movimientos.buscarFiltrado();
		assertEquals(1, movimientos.getListaMovimientos().size());
		assertEquals("Informes", movimientos.getListaMovimientos().get(0).getNombreTipoArchivo());
		// With code 0 the filter is not limited to this application, so at least the same movement
		// appears.
		movimientos.getAplicacion().setCodigoAplicacion(0);
		movimientos.buscarFiltrado();
		assertTrue(movimientos.getListaMovimientos().size() >= 1);

		// Code -1 is refused with a permission message.
		movimientos.getAplicacion().setCodigoAplicacion(-1);
		movimientos.buscarFiltrado();
		assertTrue(hayMensaje("No tiene permisos para ver los movimientos"));
		movimientos.getAplicacion().setCodigoAplicacion(0);
		// An end date tomorrow is refused; an end date two days back with start today is refused
		// as earlier than the start, and the list is left empty.
		movimientos.setFechaFin(new Date(System.currentTimeMillis() + 86400000L));
		movimientos.buscarFiltrado();
		assertTrue(hayMensaje("La fecha final no puede ser mayor a hoy"));
		movimientos.setFechaFin(new Date(System.currentTimeMillis() - 2 * 86400000L));
		movimientos.setFechaInicio(new Date());
		movimientos.buscarFiltrado();
		assertTrue(hayMensaje("La fecha final no puede ser menor a la fecha inicial"));
		assertTrue(movimientos.getListaMovimientos().isEmpty());
	}
}
