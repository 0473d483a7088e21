/*
 * Test base that boots the real Spring context once, fakes one JSF request at a time and builds
 * controllers as faces-config.xml declares them. peticion installs a mocked FacesContext whose
 * parameter, session, request and response views all point at this instance's fields. A test
 * therefore calls peticion before invoking a controller, then inspects sesion, mensajes or
 * response. The static helpers persist users, roles, applications, categories and files through
 * the Spring BOs, with codes taken from one static counter.
 */
package cr.go.ice.sige.carga;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.nullable;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.bo.TipoArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base de las pruebas: el contexto de Spring real (applicationContext.xml sobre H2), un
 * FacesContext de prueba con los parametros, la sesion y los mensajes, y los controladores
 * armados como los une faces-config.xml.
 */
public abstract class PruebaBase {

	/**
	 * Uses src/main/webapp as the resource base, so web resources resolve through this servlet
	 * context.
	 */
	protected static final MockServletContext SERVLET_CONTEXT = new MockServletContext("file:src/main/webapp");
	private static XmlWebApplicationContext contexto;

	/**
	 * sesion belongs to the test instance, so values stored during one peticion are still there in
	 * the next peticion of the same test.
	 */
	protected Map<String, Object> sesion = new HashMap<String, Object>();
	protected Map<String, String> parametros = new HashMap<String, String>();
	protected List<FacesMessage> mensajes = new ArrayList<FacesMessage>();
	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;

	/**
	 * Built lazily under synchronization, so refresh runs a single time and every later test in
	 * the same JVM reuses the same context.
	 */
	protected static synchronized WebApplicationContext contexto() {
		if (contexto == null) {
			contexto = new XmlWebApplicationContext();
			contexto.setServletContext(SERVLET_CONTEXT);
			contexto.setConfigLocation("classpath:applicationContext.xml");
			contexto.refresh();
			// Registered under the standard root attribute, so code that looks the context up from
			// the servlet context finds this one.
			SERVLET_CONTEXT.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, contexto);
		}
		return contexto;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bean(String nombre) {
		// Unchecked cast: a wrong target type fails with ClassCastException where the result is
		// assigned, not inside this method.
		return (T) contexto().getBean(nombre);
	}

	/**
	 * Instala un FacesContext nuevo para una peticion, con los parametros dados (nombre, valor, ...)
	 * y la sesion de la prueba.
	 */
	protected FacesContext peticion(String... nombresValores) {
		// Arguments are read in pairs, e.g. ("codigo", "5") puts codigo=5. An odd count throws
		// ArrayIndexOutOfBoundsException for the last name.
		parametros.clear();
		for (int i = 0; i < nombresValores.length; i += 2) {
			parametros.put(nombresValores[i], nombresValores[i + 1]);
		}
		request = new MockHttpServletRequest(SERVLET_CONTEXT);
		request.setParameters(parametros);
		// Session reads and writes go straight to sesion, so code using request.getSession() and
		// code using getSessionMap() see the same attributes.
		MockHttpSession session = new MockHttpSession(SERVLET_CONTEXT) {
			@Override
			public Object getAttribute(String nombre) {
				return sesion.get(nombre);
			}

			@Override
			public void setAttribute(String nombre, Object valor) {
				sesion.put(nombre, valor);
			}

			@Override
			public void removeAttribute(String nombre) {
				sesion.remove(nombre);
			}
		};
		request.setSession(session);
		response = new MockHttpServletResponse();

		FacesContext faces = mock(FacesContext.class);
		ExternalContext externo = mock(ExternalContext.class);
		when(faces.getExternalContext()).thenReturn(externo);
		// Attributes and the request map start empty on each peticion, while the parameter and
		// session maps are this instance's own fields.
		when(faces.getAttributes()).thenReturn(new HashMap<Object, Object>());
		when(externo.getRequestParameterMap()).thenReturn(parametros);
		when(externo.getSessionMap()).thenReturn(sesion);
		when(externo.getRequestMap()).thenReturn(new HashMap<String, Object>());
		when(externo.getRequest()).thenReturn(request);
		when(externo.getResponse()).thenReturn(response);
		when(externo.getContext()).thenReturn(SERVLET_CONTEXT);
		// Captures the FacesMessage argument (index 1) of each addMessage call, with or without a
		// client id. mensajes is never cleared, so messages accumulate across the requests of one
		// test.
		doAnswer(invocacion -> mensajes.add(invocacion.getArgument(1))).when(faces)
				.addMessage(nullable(String.class), any(FacesMessage.class));
		// setCurrentInstance is protected in FacesContext, so it is reached through the nested
		// subclass Instalador.
		Instalador.instalar(faces);
		return faces;
	}

	/** Deja la tabla en la fila de ese objeto, como al pulsar un enlace de la fila. */
	protected static void seleccionarFila(HtmlDataTable tabla, List<?> lista, Object fila) {
		// indexOf goes by equals, so an equal copy selects the row; an object absent from the list
		// gives index -1.
		tabla.setValue(lista);
		tabla.setRowIndex(lista.indexOf(fila));
	}

	protected boolean hayMensaje(String texto) {
		for (FacesMessage mensaje : mensajes) {
			// Exact match on the summary only; details are ignored.
			if (texto.equals(mensaje.getSummary())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Crea el managed bean con ese nombre tal como lo declara faces-config.xml, con cada BO de
	 * Spring inyectado en sus managed-property.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T controlador(String nombre) throws Exception {
		// Reads faces-config.xml by a relative path on every call, so it depends on the working
		// directory being the project root.
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/faces-config.xml")).getDocumentElement();
		NodeList beans = raiz.getElementsByTagName("managed-bean");
		for (int i = 0; i < beans.getLength(); i++) {
			Element elemento = (Element) beans.item(i);
			if (nombre.equals(texto(elemento, "managed-bean-name"))) {
				// Needs an accessible no-argument constructor; each managed-property is then set
				// through its setter by the BeanWrapper.
				Object controlador = Class.forName(texto(elemento, "managed-bean-class")).getDeclaredConstructor().newInstance();
				BeanWrapperImpl envoltura = new BeanWrapperImpl(controlador);
				NodeList propiedades = elemento.getElementsByTagName("managed-property");
				for (int j = 0; j < propiedades.getLength(); j++) {
					Element propiedad = (Element) propiedades.item(j);
					// The value must be a single bean reference: substring(2, length - 1) turns
					// "#{archivoBo}" into "archivoBo", which is then fetched from Spring.
					String valor = texto(propiedad, "value");
					envoltura.setPropertyValue(texto(propiedad, "property-name"),
							bean(valor.substring(2, valor.length() - 1)));
				}
				return (T) controlador;
			}
		}
		throw new IllegalArgumentException("No hay managed-bean " + nombre);
	}

	// ---- Datos de prueba, cada uno con un codigo nuevo ----

	private static int siguiente = 100;

	/**
	 * Starts at 100 and is static, so codes stay unique across every test class in the JVM. Each
	 * call returns the current value and then increments it: 100, 101, 102.
	 */
	protected static synchronized int siguiente() {
		return siguiente++;
	}

	protected static UsuarioCarga usuario() throws Exception {
		UsuarioCarga usuario = new UsuarioCarga();
		usuario.setNuCedula((long) siguiente());
		usuario.setNombre("Ana");
		// The surname carries the cédula, e.g. "Mora 105", so users from different tests get
		// different names.
		usuario.setApellidos("Mora " + usuario.getNuCedula());
		((UsuarioBo) bean("usuarioBo")).agregar(usuario);
		return usuario;
	}

	protected static RolArchivo rol() throws Exception {
		RolArchivo rol = new RolArchivo();
		rol.setDescripcion("Rol " + siguiente());
		((RolArchivoBo) bean("rolArchivoBo")).agregar(rol);
		return rol;
	}

	/** Asigna el rol al usuario hasta dentro de tantos dias (negativo: ya vencido). */
	protected static RolUsuario asignar(UsuarioCarga usuario, RolArchivo rol, int dias) throws Exception {
		RolUsuario rolUsuario = new RolUsuario();
		rolUsuario.setUsuario(usuario);
		rolUsuario.setRolArchivo(rol);
		// The 86400000L milliseconds-per-day factor widens dias to long before multiplying, so
		// large day counts do not overflow int; -1 yields an instant 24 hours ago.
		rolUsuario.setFechaExpiracion(new Date(System.currentTimeMillis() + dias * 86400000L));
		((RolUsuarioBo) bean("rolUsuarioBo")).agregar(rolUsuario);
		return rolUsuario;
	}

	protected static Aplicacion aplicacion(RolArchivo rol) throws Exception {
		Aplicacion aplicacion = new Aplicacion();
		aplicacion.setCodigoAplicacion(siguiente());
		aplicacion.setNombre("Aplicacion " + aplicacion.getCodigoAplicacion());
		aplicacion.setDescripcion("Descripcion");
		aplicacion.setRolArchivo(rol);
		((AplicacionBo) bean("aplicacionBo")).agregar(aplicacion);
		return aplicacion;
	}

	protected static TipoArchivo categoria(Aplicacion aplicacion, TipoArchivo padre, UsuarioCarga usuario) throws Exception {
		TipoArchivo tipo = new TipoArchivo();
		tipo.setTitulo("Categoria " + siguiente());
		tipo.setDescripcion("Descripcion");
		tipo.setImagen(new byte[] { 1, 2, 3 });
		tipo.setTipoDocumento("image/png");
		tipo.setFechaCreacion(new Date());
		tipo.setFechaModificacion(new Date());
		tipo.setUsuario(usuario);
		tipo.setAplicacion(aplicacion);
		// A null parent code makes this a top-level category of the application.
		tipo.setCodigoTipoArchivoPadre(padre == null ? null : padre.getCodigoTipoArchivo());
		((TipoArchivoBo) bean("tipoArchivoBo")).agregar(tipo);
		return tipo;
	}

	protected static ArchivoPuro archivo(TipoArchivo tipo, String nombre, UsuarioCarga usuario) throws Exception {
		ArchivoPuro archivo = new ArchivoPuro();
		archivo.setTipoArchivo(tipo);
		archivo.setNombreArchivo(nombre);
		archivo.setDescripcion("Archivo " + nombre);
		archivo.setTipoDocumento("application/pdf");
		// The content is the UTF-8 bytes of the name, so a test can read the file back and compare
		// it with its name.
		archivo.setArchivo(nombre.getBytes("UTF-8"));
		archivo.setUsuarioCreacion(usuario);
		archivo.setUsuarioUltimaModificacion(usuario);
		archivo.setObservaciones("");
		((ArchivoBo) bean("archivoBo")).agregar(archivo);
		return archivo;
	}

	private static String texto(Element elemento, String etiqueta) {
		// Takes the first descendant element with that tag and trims its text; a missing tag
		// throws NullPointerException from item(0).
		return elemento.getElementsByTagName(etiqueta).item(0).getTextContent().trim();
	}

	private abstract static class Instalador extends FacesContext {
		static void instalar(FacesContext faces) {
			setCurrentInstance(faces);
		}
	}
}
