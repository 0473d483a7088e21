/*
 * Drives the administration screens through their controllers, taken from the container, with user
 * 1 placed in the session as administrator before each test. Each test runs one entity through the
 * same cycle: users, file roles, user-role assignments, applications, and categories with an
 * image. The cycle is a failed add whose validation messages are checked, then a successful add, a
 * duplicate, a row selection and modify, and a selection and delete. After each step the stored
 * state is read back through the matching business object, and a deleted record must come back as
 * an empty instance. The category test also fetches the stored image through ServletImagenes with
 * a plain GET request.
 */
package cr.go.ice.sige.carga.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cr.go.ice.sige.carga.PruebaBase;
import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.bo.TipoArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.web.controller.AplicacionesController;
import cr.go.ice.sige.carga.web.controller.RolArchivoController;
import cr.go.ice.sige.carga.web.controller.RolUsuarioController;
import cr.go.ice.sige.carga.web.controller.TipoArchivosController;
import cr.go.ice.sige.carga.web.controller.UsuarioController;
import cr.go.ice.sige.carga.web.converter.RolArchivoConverter;
import cr.go.ice.sige.carga.web.servlet.ServletImagenes;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.servlet.http.Part;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

/**
 * Las pantallas de administracion, por sus controladores unidos como en faces-config.xml.
 */
public class AdministracionTest extends PruebaBase {

	private UsuarioCarga administrador;

	@Before
	public void sesionDelAdministrador() {
		// User 1 is taken as administrator and stored under the session key "usuarioCarga" before
		// any controller in the tests is initialised.
		administrador = ((UsuarioBo) bean("usuarioBo")).getUsuario(1L);
		sesion.put("usuarioCarga", administrador);
	}

	@Test
	public void usuarios() throws Exception {
		UsuarioBo usuarioBo = bean("usuarioBo");
		UsuarioController controlador = controlador("usuarioController");
		// Each controller is initialised with an "init"="true" request; the assertion shows the
		// form starts with no cedula instead of being filled from the session user.
		controlador.init(peticion("init", "true"));
		assertNull("el formulario no edita al usuario de la sesion", controlador.getUsuario().getNuCedula());
		// Used as the new user's cedula; it must not exist yet, since the first valid agregar is
		// expected to succeed.
		long cedula = siguiente();

		controlador.agregarNuevo();
		// Cedula 0 and an address without an at sign are invalid, and nombre and apellidos are
		// left empty, so all four validations fail in one agregar and each message is checked.
		controlador.getUsuario().setNuCedula(0L);
		controlador.getUsuario().setCorreo("sin-arroba");
		assertEquals("failure", controlador.agregar());
		assertTrue(hayMensaje("La cédula es invalida") && hayMensaje("El nombre es invalido")
				&& hayMensaje("Los apellidos son invalidos") && hayMensaje("El correo es inválido"));

		// With every field valid the add succeeds and the user is stored under cedula.
		controlador.getUsuario().setNuCedula(cedula);
		controlador.getUsuario().setNombre("Luis");
		controlador.getUsuario().setApellidos("Solano");
		controlador.getUsuario().setCorreo("luis@ice.go.cr");
		assertEquals("success", controlador.agregar());
		// Re-adding the same cedula with other names must fail on the uniqueness check, not on
		// field validation.
		controlador.getUsuario().setNuCedula(cedula);
		controlador.getUsuario().setNombre("Otro");
		controlador.getUsuario().setApellidos("Otro");
		assertEquals("failure", controlador.agregar());
		assertTrue(hayMensaje("El usuario ya existe"));

		// A fresh request is started before working with the table.
		peticion();
		// Selecting the user's row and calling modificarUsr puts that user in the form; the change
		// is then verified on the stored record, not on the form.
		seleccionarFila(controlador.getTablaUsuarios(), controlador.getListaUsuarios(), usuarioBo.getUsuario(cedula));
		controlador.modificarUsr();
		controlador.getUsuario().setNombre("Luisa");
		assertEquals("success", controlador.modificar());
		assertEquals("Luisa", usuarioBo.getUsuario(cedula).getNombre());

		// Delete follows the same select-then-load step as modify.
		seleccionarFila(controlador.getTablaUsuarios(), controlador.getListaUsuarios(), usuarioBo.getUsuario(cedula));
		controlador.modificarUsr();
		assertEquals("success", controlador.eliminar());
		// After deletion getUsuario returns an empty UsuarioCarga instead of null.
		assertEquals(new UsuarioCarga(), usuarioBo.getUsuario(cedula));
	}

	@Test
	public void rolesDeArchivo() throws Exception {
		RolArchivoController controlador = controlador("rolArchivoController");
		controlador.init(peticion("init", "true"));
		controlador.agregarNuevo();
		// A new role with no description is refused.
		assertEquals("failure", controlador.agregar());
		assertTrue(hayMensaje("Debe agregar la descripción"));

		controlador.getRolArchivo().setDescripcion("Consulta");
		assertEquals("success", controlador.agregar());
		// The role just added is taken as the last entry of the controller's list.
		RolArchivo guardado = (RolArchivo) controlador.getListaRoles().get(controlador.getListaRoles().size() - 1);
		assertEquals("Consulta", guardado.getDescripcion());

		seleccionarFila(controlador.getTablaRoles(), controlador.getListaRoles(), guardado);
		controlador.modificarRol();
		controlador.getRolArchivo().setDescripcion("Consulta general");
		assertEquals("success", controlador.modificar());
		// The new description is checked on the stored role, looked up by the guardado instance.
		assertEquals("Consulta general", ((RolArchivoBo) bean("rolArchivoBo")).getRolArchivo(guardado).getDescripcion());

		seleccionarFila(controlador.getTablaRoles(), controlador.getListaRoles(), guardado);
		controlador.modificarRol();
		assertEquals("success", controlador.eliminar());
		// After deletion the lookup returns an empty RolArchivo.
		assertEquals(new RolArchivo(), ((RolArchivoBo) bean("rolArchivoBo")).getRolArchivo(guardado));

		// The admin role is fetched with only its code set and handed straight to the controller
		// without a row selection; eliminar must refuse it.
		RolArchivo admin = new RolArchivo();
		admin.setCodigoRol(RolArchivo.ROL_ADMIN);
		controlador.setRolArchivo(((RolArchivoBo) bean("rolArchivoBo")).getRolArchivo(admin));
		assertEquals("un rol en uso no se elimina", "failure", controlador.eliminar());
	}

	@Test
	public void rolesDeUsuario() throws Exception {
		RolUsuarioBo rolUsuarioBo = bean("rolUsuarioBo");
		UsuarioCarga usuario = usuario();
		RolArchivo rol = rol();
		RolUsuarioController controlador = controlador("rolUsuarioController");
		controlador.init(peticion("init", "true"));

		controlador.agregarNuevo();
		// buscarUsuario is tried three ways: no cedula, a cedula of -5 that matches no user, and
		// the real one, which copies the user's apellidos into the form.
		controlador.buscarUsuario();
		assertTrue(hayMensaje("Debe digitar la cédula del usuario"));
		controlador.getRolUsuario().getUsuario().setNuCedula(-5L);
		controlador.buscarUsuario();
		assertTrue(hayMensaje("El usuario no existe"));
		controlador.getRolUsuario().getUsuario().setNuCedula(usuario.getNuCedula());
		controlador.buscarUsuario();
		assertEquals(usuario.getApellidos(), controlador.getRolUsuario().getUsuario().getApellidos());

		controlador.getRolUsuario().getRolArchivo().setCodigoRol(rol.getCodigoRol());
		// An expiry one minute in the past is refused; five days ahead (5 * 86400000 ms) is
		// accepted.
		controlador.getRolUsuario().setFechaExpiracion(new Date(System.currentTimeMillis() - 60000));
		assertEquals("failure", controlador.agregar());
		assertTrue(hayMensaje("La fecha debe ser mayor a hoy"));
		controlador.getRolUsuario().setFechaExpiracion(new Date(System.currentTimeMillis() + 5 * 86400000L));
		assertEquals("success", controlador.agregar());
		// A second add of the same user and role pair is reported as a duplicate.
		assertEquals("failure", controlador.agregar());
		assertTrue(hayMensaje("El rol asociado ya existe"));

		// The stored assignment is read back using the form's rolUsuario as the key.
		RolUsuario guardado = rolUsuarioBo.getRolUsuario(controlador.getRolUsuario());
		Date nueva = new Date(System.currentTimeMillis() + 9 * 86400000L);
		seleccionarFila(controlador.getTablaRoles(), controlador.getListaRoles(), guardado);
		controlador.modificarRol();
		controlador.getRolUsuario().setFechaExpiracion(nueva);
		// The new expiry, nine days ahead, must reach the stored record.
		assertEquals("success", controlador.modificar());
		assertEquals(nueva.getTime(), rolUsuarioBo.getRolUsuario(guardado).getFechaExpiracion().getTime());

		seleccionarFila(controlador.getTablaRoles(), controlador.getListaRoles(), guardado);
		controlador.modificarRol();
		assertEquals("success", controlador.eliminar());
		// After eliminar the direct lookup returns an empty RolUsuario, yet the same assignment is
		// listed by getRolUsuarioVencidos, so a removed assignment is still reported as expired.
		assertEquals(new RolUsuario(), rolUsuarioBo.getRolUsuario(guardado));
		assertEquals(List.of(guardado), rolUsuarioBo.getRolUsuarioVencidos(usuario));
		// Selecting that expired row again leaves isValida true on the controller.
		seleccionarFila(controlador.getTablaRoles(), controlador.getListaRoles(), guardado);
		controlador.modificarRol();
		assertTrue("una asignacion vencida se marca", controlador.isValida());
	}

	@Test
	public void aplicaciones() throws Exception {
		AplicacionBo aplicacionBo = bean("aplicacionBo");
		RolArchivo rol = rol();
		AplicacionesController controlador = controlador("aplicacionesController");
		controlador.init(peticion("init", "true"));
		// The converter round trip, getAsString then getAsObject, mirrors what the select menu
		// submits; applied to the first SelectItem it gives a value the role validation must
		// reject.
		RolArchivoConverter converter = new RolArchivoConverter();
		Object placeholder = converter.getAsObject(null, null, converter.getAsString(null, null,
				((SelectItem) controlador.getListaRolesArchivos().get(0)).getValue()));

		controlador.agregarNuevo();
		// Code 0, no name, no description and the first-item role trigger all four messages in one
		// agregar.
		controlador.getAplicacion().setCodigoAplicacion(0);
		controlador.getAplicacion().setRolArchivo((RolArchivo) placeholder);
		controlador.agregar();
		assertTrue(hayMensaje("El código es invalido.") && hayMensaje("El Nombre es invalido.")
				&& hayMensaje("La descripción es invalida.") && hayMensaje("El Rol Archivo es invalido."));

		int codigo = siguiente();
		controlador.getAplicacion().setCodigoAplicacion(codigo);
		controlador.getAplicacion().setNombre("Estadisticas");
		controlador.getAplicacion().setDescripcion("Boletines");
		controlador.getAplicacion().setRolArchivo((RolArchivo) converter.getAsObject(null, null,
				converter.getAsString(null, null, rol)));
		controlador.agregar();
		assertTrue(hayMensaje("Datos agregados Correctamente"));
		Aplicacion buscar = new Aplicacion();
		buscar.setCodigoAplicacion(codigo);
		assertEquals(rol, aplicacionBo.buscar(buscar).getRolArchivo());
		// Reloading the stored application and adding it again under another name must fail
		// because the code exists.
		controlador.setAplicacion(aplicacionBo.buscar(buscar));
		controlador.getAplicacion().setNombre("Repetida");
		controlador.agregar();
		assertTrue(hayMensaje("La aplicación ya existe"));

		// buscar carries only the code, so the row selection relies on Aplicacion equality by
		// code.
		seleccionarFila(controlador.getTablaAplicaciones(), controlador.getListaAplicaciones(), buscar);
		controlador.modificarAplicacion();
		controlador.getAplicacion().setNombre("Estadisticas anuales");
		controlador.modificar();
		assertEquals("Estadisticas anuales", aplicacionBo.buscar(buscar).getNombre());

		seleccionarFila(controlador.getTablaAplicaciones(), controlador.getListaAplicaciones(), buscar);
		controlador.modificarAplicacion();
		controlador.eliminar();
		assertTrue(hayMensaje("Datos Eliminados Correctamente"));
		// After eliminar, buscar returns an empty Aplicacion instead of null.
		assertEquals(new Aplicacion(), aplicacionBo.buscar(buscar));
	}

	/**
	 * Mocks an uploaded part holding the given bytes, always named logo.png with type image/png;
	 * an empty array stands for a form sent without a new file.
	 */
	private static Part imagen(byte[] contenido) throws Exception {
		Part parte = mock(Part.class);
		when(parte.getSize()).thenReturn((long) contenido.length);
		when(parte.getInputStream()).thenReturn(new ByteArrayInputStream(contenido));
		when(parte.getSubmittedFileName()).thenReturn("logo.png");
		when(parte.getContentType()).thenReturn("image/png");
		return parte;
	}

	@Test
	public void categoriasConSuImagen() throws Exception {
		TipoArchivoBo tipoArchivoBo = bean("tipoArchivoBo");
		Aplicacion aplicacion = aplicacion(rol());
		TipoArchivosController controlador = controlador("tipoArchivosController");
		controlador.init(peticion("init", "true"));

		controlador.agregarNuevo();
		// Title, description and image are all required for a new category.
		assertEquals("failure", controlador.agregar());
		assertTrue(hayMensaje("Debe agregar el título") && hayMensaje("Debe agregar la descripción")
				&& hayMensaje("Debe agregar una imagen"));
		controlador.getTipoArchivo().setTitulo("Informes");
		controlador.getTipoArchivo().setDescripcion("Informes anuales");
		// The category is tied to the test application by its code only.
		controlador.getTipoArchivo().getAplicacion().setCodigoAplicacion(aplicacion.getCodigoAplicacion());
		controlador.setImagen(imagen(new byte[] { 9, 8, 7 }));
		assertEquals("success", controlador.agregar());

		// Read back through the application, the new category is the first in its list.
		TipoArchivo guardado = tipoArchivoBo.getTipoArchivo(aplicacion).get(0);
		assertEquals("Informes", guardado.getTitulo());
		assertEquals("logo.png", guardado.getNombreImagen());

		peticion();
		seleccionarFila(controlador.getTablaTipoArchivos(), controlador.getListaTipoArchivos(), guardado);
		controlador.modificarTipo();
		controlador.getTipoArchivo().setTitulo("Informes anuales");
		// An empty upload on modificar keeps the stored bytes, which the next assertion reads back
		// by category code.
		controlador.setImagen(imagen(new byte[0]));
		assertEquals("success", controlador.modificar());
		assertArrayEquals("sin archivo nuevo la imagen se mantiene", new byte[] { 9, 8, 7 },
				tipoArchivoBo.getTipoArchivo(guardado.getCodigoTipoArchivo()).getImagen());

		controlador.getListaTipoArchivos();
		ServletImagenes servlet = new ServletImagenes();
		// ServletImagenes gets the shared servlet context and a new GET request with only
		// codigoTipoArchivo; it must answer with the stored content type and exactly the stored
		// bytes.
		servlet.init(new MockServletConfig(SERVLET_CONTEXT));
		peticion();
		request.setMethod("GET");
		request.setParameter("codigoTipoArchivo", guardado.getCodigoTipoArchivo().toString());
		servlet.service(request, response);
		assertEquals("image/png", response.getContentType());
		assertArrayEquals(new byte[] { 9, 8, 7 }, response.getContentAsByteArray());

		// The categoria helper is given another user; loading that category into the form and then
		// calling agregarNuevo checks that the next category is owned by the session user, not by
		// the one just loaded.
		TipoArchivo ajena = categoria(aplicacion, null, usuario());
		seleccionarFila(controlador.getTablaTipoArchivos(), controlador.getListaTipoArchivos(), ajena);
		controlador.modificarTipo();
		controlador.agregarNuevo();
		controlador.getTipoArchivo().setTitulo("Boletines");
		controlador.getTipoArchivo().setDescripcion("Boletines");
		controlador.getTipoArchivo().getAplicacion().setCodigoAplicacion(aplicacion.getCodigoAplicacion());
		controlador.setImagen(imagen(new byte[] { 1 }));
		assertEquals("success", controlador.agregar());
		// Index 2 assumes the list keeps insertion order: guardado, ajena, then the category just
		// added.
		assertEquals("la nueva es del usuario de la sesion", administrador,
				tipoArchivoBo.getTipoArchivo(aplicacion).get(2).getUsuario());

		seleccionarFila(controlador.getTablaTipoArchivos(), controlador.getListaTipoArchivos(), guardado);
		controlador.modificarTipo();
		assertEquals("success", controlador.eliminar());
		// After deletion the lookup by code returns an empty TipoArchivo.
		assertEquals(new TipoArchivo(), tipoArchivoBo.getTipoArchivo(guardado.getCodigoTipoArchivo()));
	}
}
