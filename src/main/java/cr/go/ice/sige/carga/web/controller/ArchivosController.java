/*
 * Runs the browse-and-edit screens for uploaded documents: the user picks an application, walks a
 * tree of categories (TipoArchivo) and files, and adds, edits or deletes files and categories. The
 * user comes from the session key "usuarioCarga". init or the "init2" request parameter load it,
 * and the business objects must be injected before any listing call. The current folder is
 * tipoArchivoPadre, and an empty TipoArchivo with a null code stands for the application's root.
 * Listing methods refresh listaArchivosVisualizados and publish the folder subset in the session.
 * Opening or downloading a file puts "archivo" and "buscar" in the session and forwards to
 * /ServletDocumentos.
 */
package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.bo.TipoArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.decorator.ElementoHistorial;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.ArchivoPuro;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;
import cr.go.ice.sige.carga.utilidades.UtilidadesCarga;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.hibernate.exception.ConstraintViolationException;

/**
 * Controller state lives across requests, so each action works from the application, folder and
 * form objects left by earlier actions. A typical order is init, seleccionarAplicacion, then
 * seleccionarArchivoVisualizado to descend, with regresarArchivoVisualizado to climb back.
 */
public class ArchivosController extends AbstractFacesController {

	private List<Aplicacion> listaAplicaciones;
	private List<ArchivoVisualizado> listaArchivosVisualizados;
	/**
	 * Bound to the JSF data tables, so getRowData returns the row whose action the user clicked.
	 */
	private HtmlDataTable tablaArchivosVisualizados, tablaAplicaciones;
	private Aplicacion aplicacion;
	/**
	 * tipoArchivo is the category in the edit form; tipoArchivoPadre is the folder being listed,
	 * and a null code on it means the application root.
	 */
	private TipoArchivo tipoArchivo, tipoArchivoPadre;
	/**
	 * File bound to the add, edit and delete form. Reset to a fresh ArchivoPuro after each
	 * successful save.
	 */
	private ArchivoPuro archivo;
	private ArchivoVisualizado archivoVisualizado;
	private UsuarioCarga usuarioCarga;
	private ArchivoBo archivoBo;
	private AplicacionBo aplicacionBo;
	private TipoArchivoBo tipoArchivoBo;
	private UsuarioBo usuarioBo;
	private RolArchivoBo rolArchivoBo;
	private RolUsuarioBo rolUsuarioBo;
	/**
	 * Breadcrumb: the application first, then each category from the top level down to the current
	 * folder.
	 */
	private List<ElementoHistorial> elementosHistorial;
	/**
	 * Page that ElementoHistorial.getDireccion builds each breadcrumb link for.
	 */
	private static final String PAGINA = "SigeListadoArchivosTipo.jsf";
	/**
	 * Relative to the web application's real path; agregarImagenDefectoTipoArchivo reads it as the
	 * default category icon.
	 */
	private static final String DIRECCION_IMAGEN = "/images/folder.png";
	/**
	 * HTML text listing expired roles with <br> separators, or "" when there are none.
	 */
	private String rolesVencidos;
	/**
	 * Transient, so the upload parts are not kept when the controller is serialized; only the
	 * bytes copied into archivo or tipoArchivo remain.
	 */
	private transient Part archivoSubido;
	private transient Part imagen;

	/**
	 * Resetting here makes every list non-null from the start. usuarioCarga stays null until init
	 * or getHistorial loads it.
	 */
	public ArchivosController() {
		resetController();
	}

	/**
	 * Inicializa el listado de aplicaciones cuando la request trae el parametro init
	 */
	public void init(FacesContext context) {
		// Only the presence of "init" matters, not its value. Without it the call keeps the state
		// built by earlier requests.
		Object init = context.getExternalContext().getRequestParameterMap()
				.get("init");
		Map sessionMap = context.getExternalContext().getSessionMap();
		if (init != null) {
			this.resetController();
			this.usuarioCarga = (UsuarioCarga) sessionMap.get("usuarioCarga");
			this.llenarLista();
		}
	}

	/**
	 * Inicializa el listado de un tipo de archivo y aplicacion especifica
	 */
	private Boolean buscarAplicacionTipo() {
		FacesContext context = FacesContext.getCurrentInstance();
		Object init2 = context.getExternalContext().getRequestParameterMap()
				.get("init2");
		Map sessionMap = context.getExternalContext().getSessionMap();
		// "init2" resets like "init" but fills no application list; the method goes on to read the
		// application and category from the same request.
		if (init2 != null) {
			this.resetController();
			this.usuarioCarga = (UsuarioCarga) sessionMap.get("usuarioCarga");
		}

		try {
			String codigoAplicacionString = context
					.getExternalContext().getRequestParameterMap()
					.get("aplicacion");
			String codigoTipoArchivoString = context
					.getExternalContext().getRequestParameterMap()
					.get("categoria");

			// No "aplicacion" parameter or no user returns FALSE without an error message, so the
			// caller keeps the existing breadcrumb.
			if (codigoAplicacionString == null || usuarioCarga == null) {
				return Boolean.FALSE;
			}

			// A non-numeric value throws NumberFormatException, which the catch below turns into
			// FALSE.
			Integer codigoAplicacion = Integer.parseInt(codigoAplicacionString);

			if (!this.buscarAplicacion(codigoAplicacion)) {
				return Boolean.FALSE;
			}

			// With "categoria" that folder is opened, otherwise the root. The result of
			// buscarTipoArchivo is ignored: an invalid category has already fallen back to the
			// root listing, so this still returns TRUE. Example: aplicacion=5&categoria=12 loads
			// application 5, checks category 12 and lists its children.
			if (codigoTipoArchivoString != null) {
				Long codigoTipoArchivo = Long.parseLong(codigoTipoArchivoString);

				this.buscarTipoArchivo(codigoTipoArchivo);
			} else {
				this.llenarListaTipoArchivoPadre();
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	/**
	 * Buscar una aplicacion 
	 * @param codigoAplicacion - id aplicacion
	 */
	private Boolean buscarAplicacion(Integer codigoAplicacion) {
		Aplicacion aplicacionBuscar = new Aplicacion();
		aplicacionBuscar.setCodigoAplicacion(codigoAplicacion);

		// Probe pairing the user with the admin role. An empty RolUsuario back from getRolUsuario
		// means the user lacks that role.
		RolUsuario rolUsuario = new RolUsuario();
		rolUsuario.setUsuario(this.usuarioCarga);

		RolArchivo rolArchivo = new RolArchivo();
		rolArchivo.setCodigoRol(RolArchivo.ROL_ADMIN);

		rolUsuario.setRolArchivo(rolArchivo);

		// Non-admins are limited to applications they hold a role in, through
		// buscarAplicacionConRol. Admins look up any application with buscar.
		if (this.rolUsuarioBo.getRolUsuario(rolUsuario).equals(
				new RolUsuario())) {
			// Esto es que no es administrador
			this.aplicacion = this.aplicacionBo.buscarAplicacionConRol(
					aplicacionBuscar, this.usuarioCarga);

			// An empty Aplicacion means not found or not permitted; both cases give the same
			// message.
			if (this.aplicacion.equals(new Aplicacion())) {
				this.addError(null,
						"La aplicación no existe o su perfil no tiene permisos para accesarla.");
				return Boolean.FALSE;
			}
		} else {
			this.aplicacion = this.aplicacionBo.buscar(aplicacionBuscar);

			if (this.aplicacion.equals(new Aplicacion())) {
				this.addError(null,
						"La aplicación no existe o su perfil no tiene permisos para accesarla.");
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Buscar un tipo de archivo 
	 * @param codigoTipoArchivo - id del tipo de archivo
	 */
	private Boolean buscarTipoArchivo(Long codigoTipoArchivo) {
		this.tipoArchivoPadre = this.tipoArchivoBo
				.getTipoArchivo(codigoTipoArchivo);

		// Rejects a missing category and one that belongs to another application. It then lists
		// the root so the page still shows something.
		if (this.tipoArchivoPadre.equals(new TipoArchivo())
				|| !this.perteneceAplicacion(this.tipoArchivoPadre)) {
			this.addError(null, "La categoría no existe.");

			this.llenarListaTipoArchivoPadre();

			return Boolean.FALSE;
		}

		// The category is valid, so it becomes the current folder and its children are listed.
		this.llenarListaTipoArchivoHijo();
		return Boolean.TRUE;
	}

	/**
	 * Indica si el tipo de archivo cuelga de una categoria raiz de la aplicacion actual
	 * @param tipo - tipo de archivo a revisar
	 */
	private Boolean perteneceAplicacion(TipoArchivo tipo) {
		// Walks up the parent codes to the top-level category, one lookup per level.
		// this.aplicacion must already be set for the check further down.
		TipoArchivo raiz = tipo;
		while (raiz.getCodigoTipoArchivoPadre() != null) {
			raiz = this.tipoArchivoBo.getTipoArchivo(raiz
					.getCodigoTipoArchivoPadre());
			// A parent code that resolves to nothing breaks the chain, and the category counts as
			// foreign.
			if (raiz == null || raiz.getCodigoTipoArchivo() == null) {
				return Boolean.FALSE;
			}
		}

		// The application's top-level categories are the folder entries of its root listing.
		// Example: 12 has parent 7 and 7 has none, so the root is 7, and this returns TRUE only if
		// 7 appears as a folder in the root listing.
		Iterator<ArchivoVisualizado> iterator = this.archivoBo
				.getListaPorTipoAplicacionPadre(this.aplicacion).iterator();

		while (iterator.hasNext()) {
			ArchivoVisualizado elemento = iterator.next();
			if (elemento.getEsArchivo() == false
					&& elemento.getTipoArchivoObjeto() != null
					&& raiz.getCodigoTipoArchivo().equals(
							elemento.getTipoArchivoObjeto()
									.getCodigoTipoArchivo())) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Reiniciar los datos a valores por defecto
	 */
	public void resetController() {
		// usuarioCarga and tipoArchivo are left untouched here; only the listings, tables and
		// navigation state are reset.
		this.listaArchivosVisualizados = new ArrayList<ArchivoVisualizado>();
		this.listaAplicaciones = new ArrayList<Aplicacion>();
		this.elementosHistorial = new ArrayList<ElementoHistorial>();
		this.tablaArchivosVisualizados = new HtmlDataTable();
		this.tablaAplicaciones = new HtmlDataTable();
		this.aplicacion = new Aplicacion();
		this.archivo = new ArchivoPuro();
		// An empty TipoArchivo has a null code, which every other method reads as being at the
		// application root.
		this.tipoArchivoPadre = new TipoArchivo();
		this.archivoVisualizado = null;
		this.rolesVencidos = "";
	}

	public void llenarLista() {
		// Needs both a user and its cédula; otherwise the application list is emptied.
		if (this.usuarioCarga != null && this.usuarioCarga.getNuCedula() != null) {
			RolUsuario rolUsuario = new RolUsuario();
			rolUsuario.setUsuario(this.usuarioCarga);

			RolArchivo rolArchivo = new RolArchivo();
			rolArchivo.setCodigoRol(RolArchivo.ROL_ADMIN);

			rolUsuario.setRolArchivo(rolArchivo);

			// Same admin check as buscarAplicacion: non-admins see only their own applications,
			// admins see all of them.
			if (this.rolUsuarioBo.getRolUsuario(rolUsuario).equals(
					new RolUsuario())) {
				// Esto es que no es administrador
				this.listaAplicaciones = this.aplicacionBo
						.getAplicaciones(this.usuarioCarga);
			} else {
				this.listaAplicaciones = this.aplicacionBo.getAplicaciones();
			}

			// The expired-role notice is rebuilt on every application listing.
			this.llenarPerfilesVencidos();
		} else {
			System.out.print("UsuarioCarga no esta");
			this.listaAplicaciones.clear();
		}

	};

	private void llenarPerfilesVencidos() {

		List<RolUsuario> list = this.rolUsuarioBo
				.getRolUsuarioVencidos(this.usuarioCarga);
		Iterator<RolUsuario> iterator = list.iterator();
		// The header is set only when at least one expired role exists, so the text stays "" when
		// there are none.
		this.rolesVencidos = iterator.hasNext() ? "El usuario posee los siguientes roles vencidos: <br>"
				: "";

		StringBuilder stringBuilder = new StringBuilder();
		// Each expired role adds a line such as "Rol: <descripción> - En la fecha: dd/MM/yyyy<br>"
		// after the header.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

		while (iterator.hasNext()) {
			RolUsuario rolUsuario = iterator.next();
			stringBuilder.append("Rol: ");
			stringBuilder.append(rolUsuario.getRolArchivo().getDescripcion());
			stringBuilder.append(" - ");
			stringBuilder.append("En la fecha: ");
			stringBuilder
					.append(simpleDateFormat.format(rolUsuario
							.getFechaExpiracion()));
			stringBuilder.append("<br>");
		}

		this.rolesVencidos = this.rolesVencidos
				+ stringBuilder.toString();

	}

	/**
	 * Opciones de estado (publico u oculto)
	 */
	public List<SelectItem> getListaEstados() {
		// Public (value 1) is added before Hidden (value 0), so it comes first in the drop-down.
		List<SelectItem> items = new ArrayList<SelectItem>(2);
		SelectItem si1 = new SelectItem(0, "Oculto");
		SelectItem si2 = new SelectItem(1, "Público");

		items.add(si2);
		items.add(si1);

		return items;
	}

	/**
	 * Evento de seleccion sobre la aplicacion
	 */
	public String seleccionarAplicacion() {
		// The application comes from the clicked row of the applications table. Resetting
		// tipoArchivoPadre makes the listing start at the root.
		this.aplicacion = (Aplicacion) this.tablaAplicaciones.getRowData();
		this.tipoArchivoPadre = new TipoArchivo();

		this.llenarListaTipoArchivoPadre();

		// Must follow the listing: the breadcrumb is built from aplicacion and the
		// tipoArchivoPadre just set.
		this.calculaElementoHistorial();
		return "success";
	}

	/**
	 * Llena el listado segun el tipo de archivo padre actual
	 */
	public void llenarListaTipoArchivo() {
		// Used after a save to re-list whichever level is open, root or a category.
		if (this.tipoArchivoPadre.getCodigoTipoArchivo() == null) {
			this.llenarListaTipoArchivoPadre();
		} else {
			this.llenarListaTipoArchivoHijo();
		}
	}

	/**
	 * Llenar el padre de todos los tipos de datos 
	 */
	public void llenarListaTipoArchivoPadre() {
		// Titled "Raíz" for display only. The code stays null, so this is still the root value.
		this.tipoArchivoPadre = new TipoArchivo();
		this.tipoArchivoPadre.setTitulo("Raíz");

		this.listaArchivosVisualizados = this.archivoBo
				.getListaPorTipoAplicacionPadre(this.aplicacion);

		List<TipoArchivo> listaTipoArchivos = new ArrayList<TipoArchivo>();

		// Only folder entries (getEsArchivo false) feed the category list; files are skipped.
		Iterator<ArchivoVisualizado> iterator = this.listaArchivosVisualizados
				.iterator();

		while (iterator.hasNext()) {
			ArchivoVisualizado archivoVisualizado = iterator
					.next();

			if (archivoVisualizado.getEsArchivo() == false) {
				listaTipoArchivos.add(archivoVisualizado.getTipoArchivoObjeto());
			}

		}

		// "nombreLista" holds the session key where the category list is stored. Both listing
		// methods write the same key, so the last listing wins.
		FacesContext ctx = FacesContext.getCurrentInstance();
		ctx.getExternalContext().getSessionMap()
				.put("nombreLista", "listaTipoArchivos-Archivos");
		ctx.getExternalContext()
				.getSessionMap()
				.put("listaTipoArchivos-Archivos",
						listaTipoArchivos);

	}

	/**
	 * Llenar un tipo de datos sobre su padre
	 */
	public void llenarListaTipoArchivoHijo() {

		// Lists both files and subcategories of the current folder for the current application.
		this.listaArchivosVisualizados = this.archivoBo.getListaPorTipoAplicacion(
				this.tipoArchivoPadre, this.aplicacion);

		List<TipoArchivo> listaTipoArchivos = new ArrayList<TipoArchivo>();

		Iterator<ArchivoVisualizado> iterator = this.listaArchivosVisualizados
				.iterator();

		while (iterator.hasNext()) {
			ArchivoVisualizado archivoVisualizado = iterator
					.next();

			if (archivoVisualizado.getEsArchivo() == false) {
				listaTipoArchivos.add(archivoVisualizado.getTipoArchivoObjeto());
			}

		}

		FacesContext ctx = FacesContext.getCurrentInstance();
		ctx.getExternalContext().getSessionMap()
				.put("nombreLista", "listaTipoArchivos-Archivos");
		ctx.getExternalContext()
				.getSessionMap()
				.put("listaTipoArchivos-Archivos",
						listaTipoArchivos);

	}

	/**
	 * Abre el archivo seleccionado si es un archivo
	 */
	public String seleccionarArchivoVisualizado() {
		this.archivoVisualizado = (ArchivoVisualizado) this.tablaArchivosVisualizados
				.getRowData();

		// Files are forwarded to /ServletDocumentos, which writes the response. Folders make the
		// row the new current folder.
		if (this.archivoVisualizado.getEsArchivo() == true) {
			// Abrir el archivo
			try {
				Archivo archivo = this.archivoVisualizado.getArchivoObjeto();

				FacesContext ctx = FacesContext.getCurrentInstance();
				// The "buscar" flag is 1 here, with the Archivo object from the listing row.
				// descargar passes 0 with the form's ArchivoPuro.
				ctx.getExternalContext().getSessionMap().put("buscar", 1);
				ctx.getExternalContext().getSessionMap()
						.put("archivo", archivo);

				HttpServletRequest request = (HttpServletRequest) ctx
						.getExternalContext().getRequest();
				HttpServletResponse response = (HttpServletResponse) ctx
						.getExternalContext().getResponse();

				RequestDispatcher dispatcher = request
						.getRequestDispatcher("/ServletDocumentos");

				dispatcher.forward(request, response);

				// Marking the response complete stops JSF from rendering a page after the servlet
				// has written its output.
				if (!FacesContext.getCurrentInstance().getResponseComplete()) {
					FacesContext.getCurrentInstance().responseComplete();
				}
				return "successArchivo";

			} catch (Exception e) {
				e.printStackTrace();
				return "failure";
			}
		} else {
			// Es ir al siguiente nodo de los tipo de archivos
			this.tipoArchivoPadre = this.archivoVisualizado
					.getTipoArchivoObjeto();
			// Descending into a folder: list its children, then extend the breadcrumb.
			this.llenarListaTipoArchivoHijo();

			this.calculaElementoHistorial();

			return "successTipo";
		}

	}

	public String modificarArchivoVisualizado() {
		ArchivoVisualizado archivoVisualizado = (ArchivoVisualizado) this.tablaArchivosVisualizados
				.getRowData();

		if (archivoVisualizado.getEsArchivo() == true) {
			// Files are reloaded through archivoBo.buscar to fill the edit form. A category is
			// edited as the row object itself.
			this.archivo = this.archivoBo.buscar(archivoVisualizado
					.getArchivoObjeto());
			return "successArchivo";
		} else {
			this.tipoArchivo = archivoVisualizado.getTipoArchivoObjeto();
			return "successTipoArchivo";
		}

	}

	public String agregarArchivoNuevo() {
		this.archivo = new ArchivoPuro();
		// A new file always belongs to the folder being viewed.
		this.archivo.setTipoArchivo(this.tipoArchivoPadre);
		return "success";
	}

	public String agregarTipoArchivoNuevo() {
		this.tipoArchivo = new TipoArchivo();
		// At the root the parent code is null, so the new category is top-level.
		this.tipoArchivo.setCodigoTipoArchivoPadre(this.tipoArchivoPadre
				.getCodigoTipoArchivo());

		return "success";
	}

	public String agregarArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();

		String resultado = "failure";

		try {
			// When validation fails it returns "failure"; the messages it queued explain why.
			if (this.validarDatosArchivo()) {
				// Creation and last-access dates both get the current time, and the current user
				// is both creator and last modifier.
				this.archivo.setFechaCreacion(new Date());
				this.archivo.setUsuarioUltimaModificacion(this.usuarioCarga);
				this.archivo.setUsuarioCreacion(this.usuarioCarga);
				this.archivo.setFechaUltimoAcceso(new Date());

				this.archivoBo.agregar(this.archivo);

				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_INFO);
				msg.setSummary("Datos agregados exitosamente");

				context.addMessage(null, msg);

				resultado = "success";

				// The form is cleared and the listing refreshed only after the save succeeds. An
				// exception leaves the form as the user filled it.
				this.archivo = new ArchivoPuro();

				this.llenarListaTipoArchivo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se pudo agregar la información correctamente");
			context.addMessage(null, msg);
		}

		return resultado;
	}

	private void agregarImagenDefectoTipoArchivo() {
		ServletContext contextServlet = (ServletContext) getFacesContext()
				.getExternalContext().getContext();

		// The icon is read from the deployed web application's folder on disk.
		String path = contextServlet.getRealPath("");

		File file = new File(path + DIRECCION_IMAGEN);
		try {
			this.tipoArchivo
					.setImagen(UtilidadesCarga.getBytesFromFile(file));
			this.tipoArchivo.setNombreImagen("folder.png");
			this.tipoArchivo.setTipoDocumento("image/png");
		} catch (IOException e) {
			// On a read error the image is cleared, so validarDatosTipoArchivo then stops the save
			// with "Debe agregar una imagen".
			this.tipoArchivo.setImagen(null);
			this.tipoArchivo.setNombreImagen("");
			this.tipoArchivo.setTipoDocumento("");
		}

	}

	public String eliminarArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();

		String resultado = "failure";

		try {
			// Deletion runs the same validation as a save, so the loaded file must still pass
			// those checks to be deleted.
			if (this.validarDatosArchivo()) {

				this.archivo.setUsuarioUltimaModificacion(this.usuarioCarga);
				this.archivo.setFechaUltimoAcceso(new Date());

				this.archivoBo.eliminar(this.archivo);

				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_INFO);
				msg.setSummary("Datos eliminados exitosamente");

				context.addMessage(null, msg);

				resultado = "success";

				this.archivo = new ArchivoPuro();

				// Only the mixed listing is reloaded here. The category list in the session is not
				// republished, unlike in llenarListaTipoArchivo.
				this.listaArchivosVisualizados = this.archivoBo
						.getListaPorTipoAplicacion(this.tipoArchivoPadre,
								this.aplicacion);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se pudo eliminar la información.");
			context.addMessage(null, msg);
		}

		return resultado;
	}

	public String modificarArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();

		String resultado = "failure";

		try {
			if (this.validarDatosArchivo()) {

				this.archivo.setUsuarioUltimaModificacion(this.usuarioCarga);
				this.archivo.setFechaUltimoAcceso(new Date());

				// Only the last modifier and the last-access date change; the creation fields keep
				// their loaded values.
				this.archivoBo.modificar(this.archivo);

				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_INFO);
				msg.setSummary("Datos modificados exitosamente");

				context.addMessage(null, msg);

				resultado = "success";

				this.archivo = new ArchivoPuro();

				this.listaArchivosVisualizados = this.archivoBo
						.getListaPorTipoAplicacion(this.tipoArchivoPadre,
								this.aplicacion);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se pudo agregar la información correctamente");
			context.addMessage(null, msg);
		}

		return resultado;
	}

	public String agregarTipoArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();

		String resultado = "failure";

		try {

			// The default icon is put in before validation, so a category created without an
			// upload still passes the image check.
			if (this.tipoArchivo.getImagen() == null) {
				this.agregarImagenDefectoTipoArchivo();
			}

			if (this.validarDatosTipoArchivo()) {
				this.tipoArchivo.setUsuario(this.usuarioCarga);
				this.tipoArchivo.setFechaCreacion(new Date());
				this.tipoArchivo.setFechaModificacion(new Date());
				// The category is tied to the open application and the current user. Its parent
				// code was set in agregarTipoArchivoNuevo.
				this.tipoArchivo.setAplicacion(this.aplicacion);

				this.tipoArchivoBo.agregar(this.tipoArchivo);

				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_INFO);
				msg.setSummary("Datos agregados exitosamente");

				context.addMessage(null, msg);

				resultado = "success";

				this.tipoArchivo = new TipoArchivo();

				this.llenarListaTipoArchivo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede agregar la categoría");
			context.addMessage(null, msg);
		}

		return resultado;
	}

	public String modificarTipoArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();

		String resultado = "failure";

		try {
			if (this.validarDatosTipoArchivo()) {
				// Only the modification date is refreshed; user, application and parent stay as
				// loaded.
				this.tipoArchivo.setFechaModificacion(new Date());

				this.tipoArchivoBo.modificar(this.tipoArchivo);

				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_INFO);
				msg.setSummary("Datos modificados exitosamente");

				context.addMessage(null, msg);

				resultado = "success";

				this.tipoArchivo = new TipoArchivo();

				this.llenarListaTipoArchivo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede modificar la categoría");
			context.addMessage(null, msg);
		}

		return resultado;
	}

	public String eliminarTipoArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();

		String resultado = "failure";

		try {

			// No validation runs before a category is deleted.
			this.tipoArchivoBo.eliminar(this.tipoArchivo);

			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_INFO);
			msg.setSummary("Datos eliminados exitosamente");

			context.addMessage(null, msg);

			resultado = "success";

			this.tipoArchivo = new TipoArchivo();

			this.llenarListaTipoArchivo();
		} catch (ConstraintViolationException e) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede eliminar la categoría, posee registros asociados");
			context.addMessage(null, msg);
			resultado = "failure";
		} catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede eliminar la categoría");
			context.addMessage(null, msg);
			resultado = "failure";
		}

		return resultado;
	}

	public String buscarUsuario() {
		// The form fills only the cédula. When present, the full user from usuarioBo replaces that
		// partial object.
		if (this.tipoArchivo.getUsuario() != null
				&& this.tipoArchivo.getUsuario().getNuCedula() != null) {
			this.tipoArchivo.setUsuario(this.usuarioBo.getUsuario(this.tipoArchivo
					.getUsuario().getNuCedula()));
		}

		return "success";
	}

	public List<SelectItem> getRolesArchivo() {
		List<SelectItem> roles = new ArrayList<SelectItem>();

		List list = this.rolArchivoBo.getRolArchivos();
		for (int i = 0; i < list.size(); i++) {
			RolArchivo rol = (RolArchivo) list.get(i);
			if (!list.isEmpty()) {
				// Labels join the code and the description with a hyphen; a role coded 3 with
				// description X shows as "3-X".
				roles.add(new SelectItem(rol.getCodigoRol(),
						rol.getCodigoRol().toString() + '-'
								+ rol.getDescripcion()));
			}
		}

		return roles;
	}

	public String descargar() {

		try {

			FacesContext ctx = FacesContext.getCurrentInstance();
			// Forwards the form's own file, with "buscar" set to 0. It returns "success" even when
			// the forward fails, after printing the error.
			ctx.getExternalContext().getSessionMap().put("buscar", 0);
			ctx.getExternalContext().getSessionMap().put("archivo", this.archivo);

			HttpServletRequest request = (HttpServletRequest) ctx
					.getExternalContext().getRequest();
			HttpServletResponse response = (HttpServletResponse) ctx
					.getExternalContext().getResponse();

			RequestDispatcher dispatcher = request
					.getRequestDispatcher("/ServletDocumentos");

			dispatcher.forward(request, response);

			if (!FacesContext.getCurrentInstance().getResponseComplete()) {
				FacesContext.getCurrentInstance().responseComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "success";
	}

	public boolean validarDatosArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();
		// Every check runs and queues its own message, so the user sees all errors at once, not
		// just the first.
		boolean correcto = true;

		if (this.archivo.getTipoDocumento() == null
				|| this.archivo.getTipoDocumento().equals("")) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("El tipo de archivo no es valido");
			context.addMessage("form1.txtImagen", msg);
			correcto = false;
		}

		if (this.archivo.getDescripcion() == null
				|| this.archivo.getDescripcion().equals("")) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Debe digitar un nombre para el archivo");
			context.addMessage("form1.txtDescripcion", msg);

			correcto = false;
		}

		// For these three Office extensions the stored content type is replaced by the matching
		// Office MIME type, whatever the browser sent. getNombreArchivo must be non-null here.
		if (this.archivo
				.getNombreArchivo()
				.endsWith("xlsx")) {
			this.archivo.setTipoDocumento("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		}

		if (this.archivo
				.getNombreArchivo()
				.endsWith("docx")) {
			this.archivo.setTipoDocumento("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		}

		if (this.archivo
				.getNombreArchivo()
				.endsWith("pptx")) {
			this.archivo.setTipoDocumento("application/vnd.openxmlformats-officedocument.presentationml.presentation");
		}

		// Observations longer than 190 characters fail; 190 passes and 191 fails. getObservaciones
		// must be non-null here.
		if (this.archivo.getObservaciones().length() > 190) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Las observaciones no pueden sobrepasar los 190 caracteres");
			context.addMessage("form1.txtDescripcion", msg);

			correcto = false;
		}

		return correcto;

	}

	public boolean validarDatosTipoArchivo() {
		FacesContext context = FacesContext.getCurrentInstance();
		boolean correcto = true;

		// Title, description and non-empty image bytes are all required. Each failure is attached
		// to its own form field.
		if (this.tipoArchivo.getTitulo() == null
				|| this.tipoArchivo.getTitulo().equals("")) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setDetail("Debe agregar el título");
			msg.setSummary(msg.getDetail());

			context.addMessage("form1:txtTitulo", msg);

			correcto = false;
		}

		if (this.tipoArchivo.getDescripcion() == null
				|| this.tipoArchivo.getDescripcion().equals("")) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setDetail("Debe agregar la descripción");
			msg.setSummary(msg.getDetail());

			context.addMessage("form1:txtDescripcion", msg);

			correcto = false;
		}

		if (this.tipoArchivo.getImagen() == null
				|| this.tipoArchivo.getImagen().length == 0) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setDetail("Debe agregar una imagen");
			msg.setSummary(msg.getDetail());

			context.addMessage("form1:txtImagen", msg);

			correcto = false;
		}

		return correcto;
	}

	public String regresar() {
		return "success";
	}

	public String regresarAplicacion() {

		// Going back to the application list reloads it, so role changes and expired-role notices
		// are current.
		this.llenarLista();
		return "success";
	}

	public String regresarArchivoVisualizado() {

		// One level up. From the root it goes back to the application list. From a top-level
		// category it goes to the root. From a deeper category it loads the parent: with current
		// 12, parent 7, the new folder is 7 and its children are listed.
		if (this.tipoArchivoPadre.getCodigoTipoArchivo() == null) {
			this.listaArchivosVisualizados.clear();
			this.elementosHistorial.clear();

			this.llenarLista();
			return "successAplicacion";
		} else {

			if (this.tipoArchivoPadre.getCodigoTipoArchivoPadre() == null) {
				this.llenarListaTipoArchivoPadre();

				this.calculaElementoHistorial();

				return "successArchivoVisualizado";
			} else {
				this.tipoArchivoPadre = this.tipoArchivoBo
						.getTipoArchivo(this.tipoArchivoPadre
								.getCodigoTipoArchivoPadre());
				this.llenarListaTipoArchivoHijo();

				this.calculaElementoHistorial();

				return "successArchivoVisualizado";
			}
		}
	}

	public String cancelar() {
		return "success";
	}

	private void calculaElementoHistorial() {
		// The application entry stays at index 0 with no category code.
		this.elementosHistorial.clear();

		this.elementosHistorial.add(new ElementoHistorial(this.aplicacion
				.getNombre(), this.aplicacion.getCodigoAplicacion(), null));

		TipoArchivo tipoArchivoHistorico = this.tipoArchivoPadre;

		while (tipoArchivoHistorico.getCodigoTipoArchivo() != null) {

			// Each ancestor is inserted at index 1, so deeper categories end up later. With
			// current 12 under 7, the list goes [app, 12] and then [app, 7, 12].
			this.elementosHistorial.add(1, new ElementoHistorial(
					tipoArchivoHistorico.getNombre(), this.aplicacion
							.getCodigoAplicacion(), tipoArchivoHistorico
							.getCodigoTipoArchivo()));

			// A null parent code puts the empty sentinel in place, which ends the loop. So does a
			// parent lookup that returns a TipoArchivo with a null code.
			tipoArchivoHistorico = tipoArchivoHistorico
					.getCodigoTipoArchivoPadre() == null ? new TipoArchivo()
					: this.tipoArchivoBo
							.getTipoArchivo(tipoArchivoHistorico
									.getCodigoTipoArchivoPadre());
		}
	}

	public String getHistorial() {

		// The getter has side effects. Each call re-reads the "aplicacion", "categoria" and
		// "init2" request parameters and can reload the listing. A failed lookup keeps the
		// previous breadcrumb.
		if (this.buscarAplicacionTipo()) {
			this.calculaElementoHistorial();
		}
		
		StringBuilder historial = new StringBuilder();

		Iterator<ElementoHistorial> iterator = this.elementosHistorial
				.iterator();

		while (iterator.hasNext()) {
			ElementoHistorial elementoHistorial = iterator
					.next();

			// Entries are joined with "->" and none follows the last, e.g. "A->B->C" for three
			// links.
			if (iterator.hasNext()) {
				historial.append(elementoHistorial
						.getDireccion(PAGINA));
				historial.append("->");
			} else {
				historial.append(elementoHistorial
						.getDireccion(PAGINA));
			}

		}

		return historial.toString();
	}

	public Boolean getEsArchivoAgregable() {
		// Files can be added only inside a category, never at the application root.
		if (this.tipoArchivoPadre.getCodigoTipoArchivo() != null) {
			return true;
		} else {
			return false;
		}
	}

	protected String getPropertyFieldName(String property) {
		return null;
	}

	public List<ArchivoVisualizado> getListaArchivosVisualizados() {
		return listaArchivosVisualizados;
	}

	public void setListaArchivosVisualizados(
			List<ArchivoVisualizado> listaArchivosVisualizados) {
		this.listaArchivosVisualizados = listaArchivosVisualizados;
	}

	public ArchivoBo getArchivoBo() {
		return archivoBo;
	}

	public void setArchivoBo(ArchivoBo archivoBo) {
		this.archivoBo = archivoBo;
	}

	public TipoArchivoBo getTipoArchivoBo() {
		return tipoArchivoBo;
	}

	public void setTipoArchivoBo(TipoArchivoBo tipoArchivoBo) {
		this.tipoArchivoBo = tipoArchivoBo;
	}

	public ArchivoPuro getArchivo() {
		return archivo;
	}

	public void setArchivo(ArchivoPuro archivo) {
		this.archivo = archivo;
	}

	public Part getArchivoSubido() {
		return archivoSubido;
	}

	/**
	 * Pasa el archivo subido al archivo del formulario. Sin archivo nuevo, el contenido guardado se mantiene.
	 */
	public void setArchivoSubido(Part archivoSubido) throws IOException {
		this.archivoSubido = archivoSubido;
		// An empty part (size 0) is ignored, so editing without a new upload keeps the stored
		// bytes, name and type.
		if (archivoSubido != null && archivoSubido.getSize() > 0) {
			// The whole upload is read into memory and copied into the form's file, which must
			// already exist.
			this.archivo.setArchivo(archivoSubido.getInputStream().readAllBytes());
			this.archivo.setNombreArchivo(archivoSubido.getSubmittedFileName());
			this.archivo.setTipoDocumento(archivoSubido.getContentType());
		}
	}

	public Part getImagen() {
		return imagen;
	}

	/**
	 * Sin imagen subida, agregarTipoArchivo pone la de defecto.
	 */
	public void setImagen(Part imagen) throws IOException {
		this.imagen = imagen;
		// Writes into the category in the form, so agregarTipoArchivoNuevo or
		// modificarArchivoVisualizado must have set tipoArchivo first; resetController leaves it
		// unset.
		UtilidadesCarga.asignarImagen(this.tipoArchivo, imagen);
	}

	public HtmlDataTable getTablaArchivosVisualizados() {
		return tablaArchivosVisualizados;
	}

	public void setTablaArchivosVisualizados(
			HtmlDataTable tablaArchivosVisualizados) {
		this.tablaArchivosVisualizados = tablaArchivosVisualizados;
	}

	public TipoArchivo getTipoArchivo() {
		return tipoArchivo;
	}

	public void setTipoArchivo(TipoArchivo tipoArchivo) {
		this.tipoArchivo = tipoArchivo;
	}

	public UsuarioCarga getUsuario() {
		return usuarioCarga;
	}

	public void setUsuario(UsuarioCarga usuarioCarga) {
		this.usuarioCarga = usuarioCarga;
	}

	public RolUsuarioBo getRolUsuarioBo() {
		return rolUsuarioBo;
	}

	public boolean isElimina() {
		if (this.usuarioCarga != null) {
			return false;
		} else {
			return true;
		}
	}

	public void setRolUsuarioBo(RolUsuarioBo rolUsuarioBo) {
		this.rolUsuarioBo = rolUsuarioBo;
	}

	public Aplicacion getAplicacion() {
		return aplicacion;
	}

	public void setAplicacion(Aplicacion aplicacion) {
		this.aplicacion = aplicacion;
	}

	public AplicacionBo getAplicacionBo() {
		return aplicacionBo;
	}

	public void setAplicacionBo(AplicacionBo aplicacionBo) {
		this.aplicacionBo = aplicacionBo;
	}

	public List<Aplicacion> getListaAplicaciones() {
		return listaAplicaciones;
	}

	public void setListaAplicaciones(List<Aplicacion> listaAplicaciones) {
		this.listaAplicaciones = listaAplicaciones;
	}

	public HtmlDataTable getTablaAplicaciones() {
		return tablaAplicaciones;
	}

	public void setTablaAplicaciones(HtmlDataTable tablaAplicaciones) {
		this.tablaAplicaciones = tablaAplicaciones;
	}

	public ArchivoVisualizado getArchivoVisualizado() {
		return archivoVisualizado;
	}

	public void setArchivoVisualizado(ArchivoVisualizado archivoVisualizado) {
		this.archivoVisualizado = archivoVisualizado;
	}

	public TipoArchivo getTipoArchivoPadre() {
		return tipoArchivoPadre;
	}

	public void setTipoArchivoPadre(TipoArchivo tipoArchivoPadre) {
		this.tipoArchivoPadre = tipoArchivoPadre;
	}

	public void setRolArchivoBo(RolArchivoBo rolArchivoBo) {
		this.rolArchivoBo = rolArchivoBo;
	}

	public void setUsuarioBo(UsuarioBo usuarioBo) {
		this.usuarioBo = usuarioBo;
	}

	public String getRolesVencidos() {
		return rolesVencidos;
	}

	public void setRolesVencidos(String rolesVencidos) {
		this.rolesVencidos = rolesVencidos;
	}
}
