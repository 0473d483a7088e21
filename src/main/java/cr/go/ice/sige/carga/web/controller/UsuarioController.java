package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;

import org.hibernate.exception.ConstraintViolationException;

/**
 * Controlador para las interacciones de la pantalla de manejo de datos de Usuarios
 */
public class UsuarioController extends AbstractFacesController {

    /**
     * The record the form edits and saves; the session user is read by getUsuarioSession.
     */
    private UsuarioCarga usuarioCarga;
    private UsuarioBo usuarioBo;
    private List listaUsuarios;
    private HtmlDataTable tablaUsuarios;
    public static final String PATRON_EMAIL = ".+@.+\\.[a-zA-Z]+";

    /**
     * Constructor
     */
    public UsuarioController() {
        resetController();
    }

    /**
     * Metodo para obtener el usuario almacenado en la session
     *
     * @return el usuario con la session vigente
     */
    public static UsuarioCarga getUsuarioSession() {
        // Must be called during a JSF request. Returns null when no user has been stored in the
        // session.
        FacesContext context = FacesContext.getCurrentInstance();
        Map sessionMap = context.getExternalContext().getSessionMap();
        return (UsuarioCarga) sessionMap.get("usuarioCarga");
    }

    /**
     * Este método es invocado despues de que la p&aacute;gina es cargada.
     *
     * @param context object FacesContext
     */
    public void init(FacesContext context) {
        Object init = context.getExternalContext().getRequestParameterMap().get("init");

        if (init != null) {
            resetController();
        }
    }

    /**
     * Metodo pra resetear el controller
     */
    public void resetController() {
        this.usuarioCarga = new UsuarioCarga();
        this.listaUsuarios = new ArrayList();
        this.tablaUsuarios = new HtmlDataTable();
    }

    /**
     * Metodo para poder agregar al usuario
     *
     * @return definicion de navegacion
     */
    public String agregar() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        String resultado = "failure";
        try {
            if (validarDatos()) {
                // Existence is checked before inserting. A duplicate gets an error message and
                // "failure", and the entered data stays in the form.
                if (!this.usuarioBo.existe(this.usuarioCarga)) {
                    this.usuarioBo.agregar(this.usuarioCarga);
                    msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_INFO);
                    msg.setSummary("Datos agregados exitosamente");
                    context.addMessage(null, msg);
                    resultado = "success";
                    // After success, all state is cleared, including usuarioCarga.
                    this.resetController();
                } else {
                    msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                    msg.setSummary("El usuario ya existe");
                    context.addMessage(null, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puedo agregar el usuario");
            context.addMessage(null, msg);
        }
        return resultado;
    }

    /**
     * Metodo para poder modificar al usuario
     *
     * @return definicion de navegacion
     */
    public String modificar() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        String resultado = "failure";
        try {
            if (validarDatos()) {
                this.usuarioBo.modificar(this.usuarioCarga);
                msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_INFO);
                msg.setSummary("Datos modificados exitosamente");
                context.addMessage(null, msg);
                resultado = "success";

                this.resetController();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puedo modificar el usuario");
            context.addMessage(null, msg);
        }
        return resultado;
    }

    /**
     * Metodo para poder eliminar al usuario
     *
     * @return definicion de navegacion
     */
    public String eliminar() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        String resultado = "failure";
        try {
            // No validation runs here. Whatever record is currently held gets deleted.
            this.usuarioBo.eliminar(this.usuarioCarga);
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_INFO);
            msg.setSummary("Datos eliminados exitosamente");
            context.addMessage(null, msg);
            resultado = "success";
            this.resetController();
        } catch (ConstraintViolationException e) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puede eliminar, posee registros asociados");
            context.addMessage(null, msg);
            resultado = "failure";
        } catch (Exception e) {
            e.printStackTrace();
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puede eliminar el usuario");
            context.addMessage(null, msg);
        }
        return resultado;
    }

    /**
     * Metodo usado para validar los datos del formulario
     *
     * @return true si los datos son validos, false de lo contrario
     */
    public boolean validarDatos() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        boolean continuar = true;
        // Null, zero and negative values are rejected, for example 0 or -5.
        if (this.usuarioCarga.getNuCedula() == null || this.usuarioCarga.getNuCedula() <= 0) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("La cédula es invalida");
            context.addMessage("form1:txtCedula", msg);
            continuar = false;
        }
        // Names are trimmed, so whitespace-only values are rejected.
        if (this.usuarioCarga.getNombre() == null || this.usuarioCarga.getNombre().trim().equals("")) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("El nombre es invalido");
            context.addMessage("form1:txtNombre", msg);
            continuar = false;
        }
        if (this.usuarioCarga.getApellidos() == null || this.usuarioCarga.getApellidos().trim().equals("")) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Los apellidos son invalidos");
            context.addMessage("form1:txtApellidos", msg);
            continuar = false;
        }
        // The email is optional: null or empty skips the check. A value of only spaces is not
        // empty, so it reaches the pattern and fails.
        if (this.usuarioCarga.getCorreo() != null && this.usuarioCarga.getCorreo().length() > 0) {
            Pattern p = Pattern.compile(PATRON_EMAIL);
            Matcher m = p.matcher(this.usuarioCarga.getCorreo());
            boolean correoValido = m.matches();
            if (!correoValido) {
                msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                msg.setDetail("El correo es inválido");
                msg.setSummary("El correo es inválido");
                context.addMessage("form1:txtCorreo", msg);
                continuar = false;
            }
        }
        return continuar;
    }

    /**
     * Metodo para iniciar el agregado de un nuevo usuario
     *
     * @return definicion de navegacion
     */
    public String agregarNuevo() {

        this.usuarioCarga = new UsuarioCarga();
        return "success";
    }

    /**
     * Metodo para iniciar la modificacion de un usuario
     *
     * @return definicion de navegacion
     */
    public String modificarUsr() {
        // getRowData returns the row at the table's current index. This works only when the action
        // comes from a row of tablaUsuarios.
        this.usuarioCarga = (UsuarioCarga) this.tablaUsuarios.getRowData();
        return "success";
    }

    /**
     * Metodo para cancelar la actualizacion de un usuario
     *
     * @return definicion de navegacion
     */
    public String cancelar() {
        return "success";
    }

    /**
     * Metodo para regresar de la pagina de agregado de un Usuario
     *
     * @return definicion de navegacion
     */
    public String regresar() {
        return "success";
    }

    /**
     * Obtiene el usuario seleccionado
     *
     * @return el usuario seleccionado
     */
    public UsuarioCarga getUsuario() {
        return this.usuarioCarga;
    }

    /**
     * Establece el usuario seleccionado
     *
     * @param usuarioCarga el usuario seleccionado
     */
    public void setUsuario(UsuarioCarga usuarioCarga) {
        this.usuarioCarga = usuarioCarga;
    }

    /**
     * Returns null for every property.
     */
    protected String getPropertyFieldName(String property) {
        return null;
    }

    public UsuarioBo getUsuarioBo() {
        return usuarioBo;
    }

    public void setUsuarioBo(UsuarioBo usuarioBo) {
        this.usuarioBo = usuarioBo;
    }

    public List getListaUsuarios() {
        // Reloads from the BO on every call, which replaces any list set through the setter.
        this.listaUsuarios = this.usuarioBo.getUsuarios();
        return listaUsuarios;
    }

    public void setListaUsuarios(List listaUsuarios) {
        this.listaUsuarios = listaUsuarios;
    }

    public HtmlDataTable getTablaUsuarios() {
        return tablaUsuarios;
    }

    public void setTablaUsuarios(HtmlDataTable tablaUsuarios) {
        this.tablaUsuarios = tablaUsuarios;
    }
}
