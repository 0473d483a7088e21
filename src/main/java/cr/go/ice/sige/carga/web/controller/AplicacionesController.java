/*
 * Backs a JSF page that lists, adds, edits and deletes Aplicacion records through an AplicacionBo,
 * with a role dropdown filled from a RolArchivoBo. The controller holds one current aplicacion and
 * the bound data table; a request carrying an "init" parameter resets both, and each successful
 * add, edit or delete resets them too. Editing starts by taking the clicked table row as
 * aplicacion, and agregar and modificar call the business object only when validarDatos returns
 * true. Every action returns "success" whatever happened, and results reach the user as
 * FacesMessage entries in the current FacesContext.
 */
package cr.go.ice.sige.carga.web.controller;

import com.vvs.bussiness.BussinessError;
import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.RolArchivo;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.hibernate.exception.ConstraintViolationException;

public class AplicacionesController extends AbstractFacesController {

    /**
     * Bound to the page's table; modificarAplicacion reads the selected row from it, so it must be
     * the component whose row was clicked.
     */
    private HtmlDataTable tablaAplicaciones;
    /**
     * The record being added or edited; validarDatos and every action read it, and resetController
     * replaces it with an empty one.
     */
    private Aplicacion aplicacion;
    private AplicacionBo aplicacionBo;
    private RolArchivoBo rolArchivoBo;

    /**
     * Bean Initialization
     */
    public void init(FacesContext context) {
        // Only the presence of "init" matters; any value, even an empty one, triggers the reset.
        Object init = context.getExternalContext().getRequestParameterMap().get("init");
        if (init != null) {
            resetController();
        }
    }

    public void resetController() {
        this.tablaAplicaciones = new HtmlDataTable();
        this.aplicacion = new Aplicacion();
    }

    /**
     * Builds dropdown items with a placeholder first whose code 0 validarDatos rejects; for
     * example two roles from the business object give three items, an empty list gives only the
     * placeholder. Item values are RolArchivo objects, not codes.
     */
    public List getListaRolesArchivos() {
        List rolesArchivo = new ArrayList();
        RolArchivo rolArchivo = new RolArchivo();
        rolArchivo.setCodigoRol(0l);
        rolArchivo.setDescripcion("Seleccione un Rol Archivo");
        rolesArchivo.add(new SelectItem(rolArchivo, rolArchivo.getDescripcion()));
        List lista = rolArchivoBo.getRolArchivos();
        // Both branches return the same list; an empty result just leaves the placeholder alone.
        if (!lista.isEmpty()) {
            for (int i = 0; i < lista.size(); i++) {
                rolArchivo = (RolArchivo) lista.get(i);
                rolesArchivo.add(new SelectItem(rolArchivo, rolArchivo.getDescripcion()));
            }
            return rolesArchivo;
        } else {
            return rolesArchivo;
        }

    }

    public String modificarAplicacion() {
        // getRowData gives the row the table currently points at, the one whose command fired, and
        // that row object becomes the edit target.
        this.aplicacion = (Aplicacion) this.tablaAplicaciones.getRowData();
        return "success";
    }

    public String agregarNuevo() {
        aplicacion = new Aplicacion();
        return "success";
    }

    public String agregar() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        try {
            if (validarDatos()) {
                // The duplicate check runs only after validation passes; a duplicate leaves
                // aplicacion as entered so the user can correct it.
                if (!aplicacionBo.existe(aplicacion)) {
                    this.aplicacionBo.agregar(aplicacion);
                    // Resetting only on success clears the form; on any failure the entered data
                    // stays in aplicacion.
                    this.resetController();
                    FacesMessage msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_INFO);
                    msg.setSummary("Datos agregados Correctamente");
                    ctx.addMessage(null, msg);
                } else {
                    FacesMessage msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                    msg.setSummary("La aplicación ya existe");
                    ctx.addMessage(null, msg);
                }
            }
        } catch (BussinessError e) {
            // Business errors and any other exception end the same way: a stack trace on standard
            // error and one generic error message.
            e.printStackTrace();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Ocurrio un error al Agregar el dato");
            ctx.addMessage(null, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Ocurrio un error al Agregar el dato");
            ctx.addMessage(null, msg);
        }
        return "success";
    }

    public String modificar() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        try {
            if (validarDatos()) {
                // Unlike agregar there is no existence check here; the business object decides how
                // an update is applied.
                this.aplicacionBo.modificar(aplicacion);
                this.resetController();
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_INFO);
                msg.setSummary("Datos Modificados Correctamente");
                ctx.addMessage(null, msg);
            }
        } catch (BussinessError e) {
            e.printStackTrace();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Ocurrio un error durante el Modificado");
            ctx.addMessage(null, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Ocurrio un error durante el Modificado");
            ctx.addMessage(null, msg);
        }
        return "success";
    }

    public String eliminar() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        try {
            // Deletes whatever aplicacion currently holds, without running validarDatos.
            this.aplicacionBo.eliminar(aplicacion);
            this.resetController();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_INFO);
            msg.setSummary("Datos Eliminados Correctamente");
            ctx.addMessage(null, msg);
        } catch (ConstraintViolationException e) {
            // A Hibernate constraint violation is reported as "has associated records" with no
            // stack trace; this catch has to precede the Exception catch, or it could never be
            // reached.
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puede eliminar, posee registros asociados");
            ctx.addMessage(null, msg);
        } catch (BussinessError e) {
            e.printStackTrace();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Ocurrio un error durante el Eliminado");
            ctx.addMessage(null, msg);
        } catch (Exception e) {
            e.printStackTrace();
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("Ocurrio un error durante el Eliminado");
            ctx.addMessage(null, msg);
        }
        return "success";
    }

    /**
     * cancelar and regresar only navigate; aplicacion keeps whatever state it had.
     */
    public String cancelar() {
        return "success";
    }

    public String regresar() {
        return "success";
    }

    /**
     * Checks all four fields without stopping at the first failure, so each bad field gets its own
     * message under a component id, and returns true only if none failed. For example code 0 plus
     * an empty name give two messages and false.
     */
    public boolean validarDatos() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        boolean correcto = true;
        // Null or non-positive codes fail, so 0 and -5 are rejected and 1 passes.
        if (aplicacion.getCodigoAplicacion() == null || aplicacion.getCodigoAplicacion() <= 0) {
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail("El código es invalido.");
            msg.setSummary("El código es invalido.");
            ctx.addMessage("form1:txtCodigoAplicacion", msg);
            correcto = false;
        }
        // Only null or zero-length names fail; a name made of spaces passes.
        if (aplicacion.getNombre() == null || aplicacion.getNombre().length() == 0) {
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail("El Nombre es invalido.");
            msg.setSummary("El Nombre es invalido.");
            ctx.addMessage("form1:txtNombre", msg);
            correcto = false;
        }
        if (aplicacion.getDescripcion() == null || aplicacion.getDescripcion().length() == 0) {
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail("La descripción es invalida.");
            msg.setSummary("La descripción es invalida.");
            ctx.addMessage("form1:txtDescripcion", msg);
            correcto = false;
        }
        // El codigo 0 corresponde a la opcion "Seleccione un Rol Archivo"
        if (aplicacion.getRolArchivo().getCodigoRol() == null || aplicacion.getRolArchivo().getCodigoRol().equals(0L)) {
            // This message uses SEVERITY_INFO and is attached to the code field's client id, but
            // it still sets correcto to false.
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_INFO);
            msg.setDetail("El Rol Archivo es invalido.");
            msg.setSummary("El Rol Archivo es invalido.");
            ctx.addMessage("form1:txtCodigoAplicacion", msg);
            correcto = false;
        }
        return correcto;
    }

    /**
     * Asks the business object on every call; JSF may evaluate a getter several times in one
     * request.
     */
    public java.util.List<Aplicacion> getListaAplicaciones() {
        return aplicacionBo.getAplicaciones();
    }

    /**
     * Returns null for every property.
     */
    protected String getPropertyFieldName(String property) {
        return null;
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

    public HtmlDataTable getTablaAplicaciones() {
        return tablaAplicaciones;
    }

    public void setTablaAplicaciones(HtmlDataTable tablaAplicaciones) {
        this.tablaAplicaciones = tablaAplicaciones;
    }

    public RolArchivoBo getRolArchivoBo() {
        return rolArchivoBo;
    }

    public void setRolArchivoBo(RolArchivoBo rolArchivoBo) {
        this.rolArchivoBo = rolArchivoBo;
    }

}
