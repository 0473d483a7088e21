package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.web.bundle.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.hibernate.exception.ConstraintViolationException;

/**
 * Backing bean for RolUsuario records. Here eliminar never deletes a row; it marks the record as
 * expired.
 */
@SuppressWarnings("serial")
public class RolUsuarioController extends AbstractFacesController {

	private RolUsuario rolUsuario;

	private UsuarioCarga usuarioCarga;

	private UsuarioBo usuarioBo;

	private RolUsuarioBo rolUsuarioBo;

	private RolArchivoBo rolArchivoBo;

	private List listaRoles;

	private HtmlDataTable tablaRoles;

	private boolean valida;

	


	/**
	 * Default constructor.
	 */
	public RolUsuarioController() {
		resetController();
	}

	public void init(FacesContext context) {

		Object init = context.getExternalContext().getRequestParameterMap().get("init");
		Map sessionMap = context.getExternalContext().getSessionMap();

		if (init != null) {
			// resetController puts an empty UsuarioCarga here, which is then overwritten with the
			// session value, or with null if the session has none.
			resetController();
			usuarioCarga=(UsuarioCarga)sessionMap.get("usuarioCarga");
		}

	}

	/**
	 * Inicializa el controlador
	 */
	public void resetController() {
		rolUsuario = new RolUsuario();
		listaRoles= new ArrayList();
		tablaRoles = new HtmlDataTable();
		usuarioCarga = new UsuarioCarga();
		valida=false;

	}




	/**
	 * Metodo para buscar el usuario por el numero de cedula
	 */
	public String buscarUsuario(){

		// This always returns "success"; a missing or unknown user only produces an error message.
		if(rolUsuario.getUsuario().getNuCedula()!=null){
			// This replaces the usuarioCarga field, so after a search getUsuario returns the user
			// that was looked up, not the session user.
			usuarioCarga=usuarioBo.getUsuario(rolUsuario.getUsuario().getNuCedula());
			if(usuarioCarga.equals(new UsuarioCarga())){
				addError(null, Bundle.getEtiqueta("error.usuarioNoExiste"));
			}
			// This runs even when no user was found, so the form then holds the object returned
			// for the unknown cedula.
			rolUsuario.setUsuario(usuarioCarga);

		}

		else{
			addError(null, Bundle.getEtiqueta("error.usuarioNodigitado"));
		}
		return "success";
	}


	/**
	 * Metodo para obtener la lista de los roles del archivo asociados
	 */

	public List<SelectItem> getRolesArchivo(){
		List<SelectItem> roles = new ArrayList<SelectItem>();
		List list = rolArchivoBo.getRolArchivos();

		for(int i=0;i<list.size();i++){
		RolArchivo rol=(RolArchivo)list.get(i);
			if(!list.isEmpty()){
				// The option value is codigoRol and the label is "code-description", for example
				// code 3 with description "Carga" gives "3-Carga". An empty list gives no options.
				roles.add(new SelectItem(rol.getCodigoRol(),rol.getCodigoRol().toString()+"-"+rol.getDescripcion()));
			}
		}
		return roles;
	}


	/**
	 * Agrega RolUsuario en la BD
	 */

	public String agregar() {

			FacesContext context = FacesContext.getCurrentInstance();

			String resultado="failure";
			try {
				if(validarDatos()){
					// Insert happens only when existe is false; otherwise the user sees "ya
					// existe" and the result is "failure".
					if(rolUsuarioBo.existe(rolUsuario)==false){
						rolUsuarioBo.agregar(rolUsuario);
						FacesMessage msg = new FacesMessage();
						msg.setSeverity(FacesMessage.SEVERITY_INFO);
						msg.setSummary("Datos agregados exitosamente");
						context.addMessage(null, msg);
						resultado="success";
					}else{
						FacesMessage msg = new FacesMessage();
						msg.setSeverity(FacesMessage.SEVERITY_ERROR);
						msg.setSummary("El rol asociado ya existe");
						context.addMessage(null, msg);

					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_ERROR);
				msg.setSummary("No se puedo agregar el rol asociado");
				context.addMessage(null, msg);
			}

			return resultado;

		}
	/**
		 * Modifica RolUsuario en la BD
	 */
		public String modificar() {

			FacesContext context = FacesContext.getCurrentInstance();

			String resultado="failure";
			try {
				if(validarDatos()){
					// Update is the reverse: it happens only for a record that existe reports as
					// present.
					if(rolUsuarioBo.existe(rolUsuario)==true){
						rolUsuarioBo.modificar(rolUsuario);
						FacesMessage msg = new FacesMessage();
						msg.setSeverity(FacesMessage.SEVERITY_INFO);
						msg.setSummary("Datos modificados exitosamente");
						context.addMessage(null, msg);
						resultado="success";
					}else{
						FacesMessage msg = new FacesMessage();
						msg.setSeverity(FacesMessage.SEVERITY_ERROR);
						msg.setSummary("El rol asociado no existe");
						context.addMessage(null, msg);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_ERROR);
				msg.setSummary("No se puedo modificar el rol asociado");
				context.addMessage(null, msg);
			}

			return resultado;
		}


	/**
	 * Da de baja el RolUsuario fijando como fecha de expiracion el dia anterior
	 */
	public String eliminar() {

		FacesContext context = FacesContext.getCurrentInstance();

		String resultado="failure";

		try {
			// Validation runs before the date is changed, so a record that has already expired
			// fails here and cannot be deactivated again.
			if(validarDatos()){
					Calendar fecha = Calendar.getInstance();

					// The time of day is kept. Run at 10:00, this gives 10:00 of the previous day,
					// which is already before the current instant.
					fecha.add(Calendar.DATE, -1);

					rolUsuario.setFechaExpiracion(fecha.getTime());

					rolUsuarioBo.modificar(rolUsuario);
					FacesMessage msg = new FacesMessage();
					msg.setSeverity(FacesMessage.SEVERITY_INFO);
					msg.setSummary("Datos modificados exitosamente");
					context.addMessage(null, msg);
					resultado="success";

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
			msg.setSummary("No se puedo dar de baja el rol asociado");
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
			// The expiry date must be set before this call. A null date throws, and inside
			// agregar, modificar or eliminar that becomes the generic error message. A date equal
			// to the current instant passes. Today's date at 00:00 is earlier than now, so it is
			// rejected.
			if (rolUsuario.getFechaExpiracion().before(new Date())) {
				FacesMessage msg = new FacesMessage();
				msg.setSeverity(FacesMessage.SEVERITY_ERROR);
				msg.setSummary("La fecha debe ser mayor a hoy");
				context.addMessage("form1.txtFecha", msg);
				correcto = false;
			}



			return correcto;



	}

	/**
	 * Metodo agregar nuevo RolUsuario
	 */
	public String agregarNuevo(){

			rolUsuario= new RolUsuario();
		return "success";
	}

	/**
	 * Toma el RolUsuario seleccionado en la tabla para modificarlo
	 */

	public String modificarRol(){

		rolUsuario=(RolUsuario)tablaRoles.getRowData();
		// This reloads the user of the selected row by cedula and replaces it on rolUsuario.
		buscarUsuario();
		// valida is true when the selected record has already expired.
		if (rolUsuario.getFechaExpiracion().before(new Date())) {
			valida=true;
		}else{
			valida=false;
		}
		return "success";
	}


	public String cancelar(){
		return "success";

	}


	public String regresar(){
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
		listaRoles=rolUsuarioBo.getRolUsuarios();
		return listaRoles;
	}

	/**
	 * Set de la lista de Roles
	 */
	public void setListaRoles(List listaRoles) {
		this.listaRoles = listaRoles;
	}

	/**
	 * Get del objeto rolUsuario
	 */
	public RolUsuario getRolUsuario() {
		return rolUsuario;
	}

	/**
	 * Set del objeto rolUsuario
	 */
	public void setRolUsuario(RolUsuario rolUsuario) {
		this.rolUsuario = rolUsuario;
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
	public RolUsuarioBo getRolUsuarioBo() {
		return rolUsuarioBo;
	}

	/**
	 * Set la connexion con la base de datos para todos los metodos de esta clase
	 */
	public void setRolUsuarioBo(RolUsuarioBo rolUsuarioBo) {
		this.rolUsuarioBo = rolUsuarioBo;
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

	/**
	 * Get de la connexion con la base de datos del RolArchivo
	 */
	public RolArchivoBo getRolArchivoBo() {
		return rolArchivoBo;
	}

	/**
	 * Set de la connexion con la base de datos del RolArchivo
	 */
	public void setRolArchivoBo(RolArchivoBo rolArchivoBo) {
		this.rolArchivoBo = rolArchivoBo;
	}

	/**
	 * Get y Set del indicador de que el rol seleccionado ya expiro
	 */
	public boolean isValida() {
		return valida;
	}

	public void setValida(boolean valida) {
		this.valida = valida;
	}





}
