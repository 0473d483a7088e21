package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;

import org.hibernate.exception.ConstraintViolationException;

/**
 * Backing bean for maintaining RolArchivo records. rolArchivo is the form object shared by
 * agregar, modificar and eliminar, and each of them replaces it with a blank instance after a
 * successful write.
 */
@SuppressWarnings("serial")
public class RolArchivoController extends AbstractFacesController {

	private RolArchivo rolArchivo;

	private RolArchivoBo rolArchivoBo;

	private List listaRoles;

	private HtmlDataTable tablaRoles;

	private UsuarioCarga usuarioCarga;

	private UsuarioBo usuarioBo;

	/**
	 * Default constructor.
	 */
	public RolArchivoController() {
		// Fills the fields before the first init call, so the view never reads a null form object
		// or table.
		resetController();
	}

	public void init(FacesContext context) {

		Object init = context.getExternalContext().getRequestParameterMap().get("init");
		Map sessionMap = context.getExternalContext().getSessionMap();

		// The state is reset only when the request carries an "init" parameter; other requests
		// keep what the user already entered. usuarioCarga comes from the session and is null if
		// the session has no "usuarioCarga" entry.
		if (init != null) {
			resetController();
			usuarioCarga=(UsuarioCarga)sessionMap.get("usuarioCarga");
		}

	}

	/**
	 * Inicializa el controlador
	 */
	public void resetController() {
		rolArchivo = new RolArchivo();
		listaRoles= new ArrayList();
		tablaRoles = new HtmlDataTable();
	}


	/**
	 * Obtiene los datos de la base de datos
	 */
	public List getRolesArchivo() {
		return rolArchivoBo.getRolArchivos();
	}

	/**
	 * Agrega RolArchivo en la BD
	 */
	public String agregar() {

		FacesContext context = FacesContext.getCurrentInstance();

		// A failed validation returns "failure" and leaves the message added by validarDatos.
		String resultado="failure";
		try {
			if(validarDatos()){
				rolArchivoBo.agregar(rolArchivo);
				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_INFO);
				msg.setSummary("Datos agregados exitosamente");
				context.addMessage(null, msg);
				resultado="success";
				rolArchivo = new RolArchivo();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puedo agregar el rol archivo");
			context.addMessage(null, msg);
		}

		return resultado;

	}

	/**
	 * Modifica RolArchivo en la BD
	 */
	public String modificar() {

		FacesContext context = FacesContext.getCurrentInstance();

		String resultado="failure";
		try {
			if(validarDatos()){
					rolArchivoBo.modificar(rolArchivo);
					FacesMessage msg = new FacesMessage();
					msg.setSeverity(FacesMessage.SEVERITY_INFO);
					msg.setSummary("Datos modificados exitosamente");
					context.addMessage(null, msg);
					resultado="success";
					rolArchivo = new RolArchivo();

			}

		}
		catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede modificar el rol archivo");
			context.addMessage(null, msg);
		}

		return resultado;
	}


	/**
	 * Eliminar RolArchivo de la BD
	 */
	public String eliminar() {

		FacesContext context = FacesContext.getCurrentInstance();

		String resultado="failure";

		try {
			// Deletion goes through the same description check as insert and update.
			if(validarDatos()){
					rolArchivoBo.eliminar(rolArchivo);

					FacesMessage msg = new FacesMessage();
					msg.setSeverity(FacesMessage.SEVERITY_INFO);
					msg.setSummary("Datos eliminado exitosamente");
					context.addMessage(null, msg);
					resultado="success";
					rolArchivo = new RolArchivo();

			}else{
				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_ERROR);
				msg.setSummary("El rol archivo no existe");
				context.addMessage(null, msg);
			}
		}
		catch (ConstraintViolationException e) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede eliminar, posee registros asociados");
			context.addMessage(null, msg);
			resultado="failure";
		}
		catch (Exception e) {
			e.printStackTrace();
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("No se puede eliminar el rol");
			context.addMessage(null, msg);
		}
		return resultado;
	}

	/**
	 * Metodo para validar los datos
	 */
	public boolean validarDatos(){
		FacesContext context = FacesContext.getCurrentInstance();
		boolean correcto = true;
		// Only null and "" are rejected, so a description of spaces passes. The message is bound
		// to "form1.txtDescripcion" so it shows next to that field.
		if (rolArchivo.getDescripcion() == null || rolArchivo.getDescripcion().equals("")) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Debe agregar la descripción");
			context.addMessage("form1.txtDescripcion", msg);
			correcto = false;
		}

		return correcto;

	}

	/**
	 * Metodo agregar nuevo RolArchivo
	 */
	public String agregarNuevo(){

			rolArchivo= new RolArchivo();
		return "success";
	}

	/**
	 * Toma el RolArchivo seleccionado en la tabla para modificarlo
	 */

	public String modificarRol(){

		// This returns the row whose action fired; the table must be on a valid row or getRowData
		// throws.
		rolArchivo=(RolArchivo)tablaRoles.getRowData();
		return "success";
	}


	public String cancelar(){
		return "success";

	}

	


	public String regresar(){
		return "success";
	}

	public String regresarRol(){
		return "success";
	}


	@Override
	protected String getPropertyFieldName(String property) {
		return null;
	}

	/**
	 * Get de la lista de Roles
	 */
	public List getListaRoles() {
		// Each call queries the BO again, so a list given to setListaRoles is replaced on the next
		// read.
		listaRoles=rolArchivoBo.getRolArchivos();
		return listaRoles;
	}

	/**
	 * Set de la lista de Roles
	 */
	public void setListaRoles(List listaRoles) {
		this.listaRoles = listaRoles;
	}

	/**
	 * Get del objeto rolArchivo
	 */
	public RolArchivo getRolArchivo() {
		return rolArchivo;
	}

	/**
	 * Set del objeto rolArchivo
	 */
	public void setRolArchivo(RolArchivo rolArchivo) {
		this.rolArchivo = rolArchivo;
	}



	/**
	 * Get la tabla de roles
	 */
	public HtmlDataTable getTablaRoles() {
		return tablaRoles;
	}

	/**
	 * Set la tabla de roles
	 */
	public void setTablaRoles(HtmlDataTable tablaRoles) {
		this.tablaRoles = tablaRoles;
	}

	/**
	 * Get la connexion con la base de datos para todos los metodos de esta clase
	 */
	public RolArchivoBo getRolArchivoBo() {
		return rolArchivoBo;
	}

	/**
	 * Set la connexion con la base de datos para todos los metodos de esta clase
	 */
	public void setRolArchivoBo(RolArchivoBo rolArchivoBo) {
		this.rolArchivoBo = rolArchivoBo;
	}

	/**
	 * Get del usuario que logra la session
	 */
	public UsuarioCarga getUsuario() {
		return usuarioCarga;
	}

	/**
	 * Set del usuario que logra la session
	 */
	public void setUsuario(UsuarioCarga usuarioCarga) {
		this.usuarioCarga = usuarioCarga;
	}

	/**
	 * Get de la connexion con la base de datos
	 */
	public UsuarioBo getUsuarioBo() {
		return usuarioBo;
	}

	/**
	 * Set de la connexion con la base de datos
	 */
	public void setUsuarioBo(UsuarioBo usuarioBo) {
		this.usuarioBo = usuarioBo;
	}



}
