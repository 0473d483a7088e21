/*
 * JSF controller for the file-type maintenance screens. It holds one TipoArchivo bound to the form
 * and loads the list shown in the bound data table. Add, modify and delete go to TipoArchivoBo,
 * and each of those three actions first runs validarDatos, queues a FacesMessage and returns
 * "success" or "failure" as the navigation outcome. A page request carrying the "init" parameter
 * resets all state and takes the logged-in UsuarioCarga from the session. agregar later stamps
 * that user on new records. Choosing a table row loads that row's object for editing, and an
 * uploaded Part is copied into the current record by setImagen.
 */
package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.bo.RolArchivoBo;
import cr.go.ice.sige.carga.bo.TipoArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.utilidades.UtilidadesCarga;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.Part;

public class TipoArchivosController extends AbstractFacesController {

    /**
     * The record the form edits. After each successful add, modify or delete it becomes a fresh
     * empty instance, and modificarTipo replaces it with the chosen row.
     */
    private TipoArchivo tipoArchivo;
    // BO Layer
    private TipoArchivoBo tipoArchivoBo;
    private RolArchivoBo rolArchivoBo;
    private ArchivoBo archivoBo;
    /**
     * Holds the session user, but only after an init-flagged request. Until then it is the empty
     * UsuarioCarga created by resetController, and agregar would stamp that empty user.
     */
    private UsuarioCarga usuarioCarga;
    private UsuarioBo usuarioBo;
    private List listaTipoArchivos;
    private HtmlDataTable tablaTipoArchivos;
    /**
     * Transient, so Java serialization of the controller leaves it out. Validation reads the image
     * from tipoArchivo, not from this field.
     */
    private transient Part imagen;

    /**
     * Constructor
     */
    public TipoArchivosController() {
        // Resetting here makes sure no field is null before the first getter runs.
        resetController();
    }

    /**
     * Este método es invocado despues de que la p&aacute;gina es cargada.
     *
     * @param context object FacesContext
     */
    public void init(FacesContext context) {
        // Only whether "init" is present matters; its value is ignored.
        Object init = context.getExternalContext().getRequestParameterMap().get("init");
        Map sessionMap = context.getExternalContext().getSessionMap();

        if (init != null) {
            // The reset has to come before the session read, because resetController overwrites
            // usuarioCarga with an empty object. Swapping the two lines would lose the session
            // user.
            resetController();
            this.usuarioCarga = (UsuarioCarga) sessionMap.get("usuarioCarga");
        }
    }

    /**
     * Metodo pra resetear el controller
     */
    public void resetController() {
        this.tipoArchivo = new TipoArchivo();
        this.listaTipoArchivos = new ArrayList();
        this.tablaTipoArchivos = new HtmlDataTable();
        this.tipoArchivo.setFechaCreacion(new Date());
        this.usuarioCarga = new UsuarioCarga();
    }

    /**
     * Queries RolArchivoBo on every call. Each item's value is the role code, and its label is the
     * code, a hyphen and the description, so code 3 with description "Lectura" gives "3-Lectura".
     */
    public List<SelectItem> getRolesArchivo() {
        List<SelectItem> roles = new ArrayList();
        List list = rolArchivoBo.getRolArchivos();
        for (int i = 0; i < list.size(); i++) {
            RolArchivo rol = (RolArchivo) list.get(i);
            if (!list.isEmpty()) {
                roles.add(new SelectItem(rol.getCodigoRol(), rol.getCodigoRol().toString() + "-" + rol.getDescripcion()));
            }
        }
        return roles;
    }

    /**
     * Metodo para poder agregar al tipo de archivo
     *
     * @return definicion de navegacion
     */
    public String agregar() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        String resultado = "failure";
        try {
            // If validation fails, the record stays as typed, its field messages are already
            // queued and the method returns "failure".
            if (validarDatos()) {
                // The user and dates are stamped here, at save time. modificar stamps neither, so
                // an edited record keeps the values it was loaded with.
                this.tipoArchivo.setUsuario(this.usuarioCarga);
                this.tipoArchivo.setFechaCreacion(new Date());
                this.tipoArchivo.setFechaModificacion(new Date());
                this.tipoArchivoBo.agregar(this.tipoArchivo);
                msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_INFO);
                msg.setSummary("Datos agregados exitosamente");
                context.addMessage(null, msg);
                resultado = "success";
                // Only the record is cleared; usuarioCarga is kept for the next add.
                this.tipoArchivo = new TipoArchivo();
            }
        } catch (Exception e) {
            // Any exception, including one from the BO, ends here with an error message and
            // "failure", and the record stays in place for another try.
            e.printStackTrace();
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puede agregar la categoría");
            context.addMessage(null, msg);
        }
        return resultado;
    }

    /**
     * Metodo para poder modificar al tipo de archivo
     *
     * @return definicion de navegacion
     */
    public String modificar() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        String resultado = "failure";
        try {
            if (validarDatos()) {
                this.tipoArchivoBo.modificar(this.tipoArchivo);
                msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_INFO);
                msg.setSummary("Datos modificados exitosamente");
                context.addMessage(null, msg);
                resultado = "success";

                this.tipoArchivo = new TipoArchivo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puede modificar la categoría");
            context.addMessage(null, msg);
        }
        return resultado;
    }

    /**
     * Metodo para poder eliminar al tipo de archivo
     *
     * @return definicion de navegacion
     */
    public String eliminar() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        String resultado = "failure";
        try {
            // Deletion passes through the same checks, so a record missing its title, description
            // or image cannot be deleted from this screen.
            if (validarDatos()) {
                this.tipoArchivoBo.eliminar(this.tipoArchivo);
                msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_INFO);
                msg.setSummary("Datos eliminados exitosamente");
                context.addMessage(null, msg);
                resultado = "success";
                this.tipoArchivo = new TipoArchivo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setSummary("No se puede eliminar la categoría");
            context.addMessage(null, msg);
        }
        return resultado;
    }

    /**
     * All three checks run without stopping at the first, so one submit can queue up to three
     * messages, each tied to a form1 component id. Title and description fail only when null or
     * exactly "", so a value of spaces passes. The image fails when it is null or has zero bytes.
     */
    public boolean validarDatos() {
        FacesMessage msg;
        FacesContext context = FacesContext.getCurrentInstance();
        boolean correcto = true;
        if (this.tipoArchivo.getTitulo() == null || this.tipoArchivo.getTitulo().equals("")) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail("Debe agregar el título");
            msg.setSummary("Debe agregar el título");
            context.addMessage("form1:txtTitulo", msg);
            correcto = false;
        }

        if (this.tipoArchivo.getDescripcion() == null || this.tipoArchivo.getDescripcion().equals("")) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail("Debe agregar la descripción");
            msg.setSummary("Debe agregar la descripción");
            context.addMessage("form1:txtDescripcion", msg);
            correcto = false;
        }

        if (this.tipoArchivo.getImagen() == null || this.tipoArchivo.getImagen().length == 0) {
            msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            msg.setDetail("Debe agregar una imagen");
            msg.setSummary("Debe agregar una imagen");
            context.addMessage("form1:txtImagen", msg);
            correcto = false;
        }
        return correcto;
    }

    /**
     * Clears only the record. Unlike resetController, it sets no creation date.
     */
    public String agregarNuevo() {

        this.tipoArchivo = new TipoArchivo();
        return "success";
    }

    /**
     * Metodo para iniciar la modificacion de un tipo de archivo
     *
     * @return definicion de navegacion
     */
    public String modificarTipo() {
        // getRowData returns the row at the table's current index, so this has to be called as the
        // action of a row in the bound table.
        this.tipoArchivo = (TipoArchivo) this.tablaTipoArchivos.getRowData();
        buscarUsuario();
        return "success";
    }

    /**
     * The record's user is replaced by the one loaded by cédula; usuarioCarga keeps the session
     * user. Nothing changes when the user or its cédula is null.
     */
    public String buscarUsuario() {
        if (tipoArchivo.getUsuario() != null) {
            if (tipoArchivo.getUsuario().getNuCedula() != null) {
                tipoArchivo.setUsuario(usuarioBo.getUsuario(tipoArchivo.getUsuario().getNuCedula()));
            }
        }
        return "success";
    }

    public String cancelar() {
        return "success";
    }

    public String regresar() {
        return "success";
    }

    /**
     * Returns null for every property.
     */
    protected String getPropertyFieldName(String property) {
        return null;
    }

    public List getListaTipoArchivos() {
        // Each call goes to the BO again. The list is also put in the session under
        // "listaTipoArchivos-Tipos", and "nombreLista" holds that key.
        this.listaTipoArchivos = this.tipoArchivoBo.getTipoArchivos();
        FacesContext ctx = FacesContext.getCurrentInstance();
        ctx.getExternalContext().getSessionMap().put("nombreLista", "listaTipoArchivos-Tipos");
        ctx.getExternalContext().getSessionMap().put("listaTipoArchivos-Tipos", this.listaTipoArchivos);
        return this.listaTipoArchivos;
    }

    public void setListaTipoArchivos(List listaTipoArchivos) {
        this.listaTipoArchivos = listaTipoArchivos;
    }

    public HtmlDataTable getTablaTipoArchivos() {
        return tablaTipoArchivos;
    }

    public void setTablaTipoArchivos(HtmlDataTable tablaTipoArchivos) {
        this.tablaTipoArchivos = tablaTipoArchivos;
    }

    public TipoArchivo getTipoArchivo() {
        return this.tipoArchivo;
    }

    public void setTipoArchivo(TipoArchivo tipoArchivo) {
        this.tipoArchivo = tipoArchivo;
    }

    public Part getImagen() {
        return imagen;
    }

    public void setImagen(Part imagen) throws IOException {
        this.imagen = imagen;
        // The image goes into whichever tipoArchivo is current at the time of the call. If the
        // record is replaced later (by a successful action, agregarNuevo or modificarTipo), that
        // image is not carried over.
        UtilidadesCarga.asignarImagen(this.tipoArchivo, imagen);
    }

    public TipoArchivoBo getTipoArchivoBo() {
        return tipoArchivoBo;
    }

    public void setTipoArchivoBo(TipoArchivoBo tipoArchivoBo) {
        this.tipoArchivoBo = tipoArchivoBo;
    }

    public ArchivoBo getArchivoBo() {
        return archivoBo;
    }

    public void setArchivoBo(ArchivoBo archivoBo) {
        this.archivoBo = archivoBo;
    }

    /**
     * Returns the session user held in usuarioCarga, not the user stored on the record.
     */
    public UsuarioCarga getUsuario() {
        return this.usuarioCarga;
    }

    public void setUsuario(UsuarioCarga usuarioCarga) {
        this.usuarioCarga = usuarioCarga;
    }

    public void setRolArchivoBo(RolArchivoBo rolArchivoBo) {
        this.rolArchivoBo = rolArchivoBo;
    }

    public RolArchivoBo getRolArchivoBo() {
        return rolArchivoBo;
    }

    public UsuarioBo getUsuarioBo() {
        return usuarioBo;
    }

    public void setUsuarioBo(UsuarioBo usuarioBo) {
        this.usuarioBo = usuarioBo;
    }
}
