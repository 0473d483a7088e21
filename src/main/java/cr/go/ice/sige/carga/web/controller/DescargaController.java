/*
 * Drives a JSF page where a user browses applications, then their tree of file categories, and
 * downloads files. init (with the "init" request parameter) loads the applications the user may
 * see, and seleccionarAplicacion picks one and lists its top-level categories.
 * seleccionarArchivoVisualizado either steps into a category or forwards the chosen file to the
 * /ServletDocumentos servlet, and regresarArchivoVisualizado climbs back up. getHistorial can
 * rebuild the same state from the "aplicacion" and "categoria" request parameters and renders the
 * breadcrumb. All methods share aplicacion, tipoArchivoPadre, listaArchivosVisualizados and
 * elementosHistorial, and the category list for the view is handed over through the session map.
 */
package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.bo.ArchivoBo;
import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.bo.TipoArchivoBo;
import cr.go.ice.sige.carga.bo.UsuarioBo;
import cr.go.ice.sige.carga.decorator.ElementoHistorial;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.Archivo;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.TipoArchivo;
import cr.go.ice.sige.carga.domain.UsuarioCarga;
import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps navigation state between requests; the Bo fields are only assigned through their setters,
 * so they must be set before any listing or lookup method runs.
 */
public class DescargaController extends AbstractFacesController {

	private List<Aplicacion> listaAplicaciones;
	private List<ArchivoVisualizado> listaArchivosVisualizados;
	private HtmlDataTable tablaArchivosVisualizados;
	private HtmlDataTable tablaAplicaciones;
	private Aplicacion aplicacion;
        private TipoArchivo tipoArchivo;
        /**
         * The category currently shown; a TipoArchivo whose code is null stands for the
         * application's root level, and several methods branch on that null code.
         */
        private TipoArchivo tipoArchivoPadre;
	private Archivo archivo;
	private ArchivoVisualizado archivoVisualizado;
        private UsuarioCarga usuarioCarga;
	private ArchivoBo archivoBo;
	private AplicacionBo aplicacionBo;
        private TipoArchivoBo tipoArchivoBo;
	private UsuarioBo usuarioBo;
	private RolUsuarioBo rolUsuarioBo;
	/**
	 * Breadcrumb entries: the application at index 0, then the categories from the root down to
	 * tipoArchivoPadre.
	 */
	private List<ElementoHistorial> elementosHistorial;

	/**
	 * Target page passed to ElementoHistorial.getDireccion when each breadcrumb link is built.
	 */
	private static final String PAGINA = "SigeListadoArchivosTipoDescarga.jsf";

        /**
         * Resetting here means the lists, tables and tipoArchivoPadre are never null before the
         * first init; usuarioCarga stays null until init or getHistorial reads it from the
         * session.
         */
        public DescargaController() {
		resetController();
	}
	
	/**
	 * State is reset only when the request carries "init"; on other requests the browsing position
	 * is kept. The user comes from the session key "usuarioCarga", and if it is absent llenarLista
	 * clears the application list.
	 */
	public void init(FacesContext context){
            
	    Object init = context.getExternalContext().getRequestParameterMap().get("init");
	    Map map = context.getExternalContext().getSessionMap();
	    if(init != null){
                resetController();
                usuarioCarga=(UsuarioCarga) map.get("usuarioCarga");
                llenarLista();
            }
	}
        
        /**
         * Rebuilds position from link parameters. It returns TRUE once the application resolves,
         * even if the category is rejected, because buscarTipoArchivo then falls back to the root
         * listing and its result is not checked. A non-numeric parameter throws, is caught and
         * yields FALSE. Example: aplicacion=7 with no categoria lists application 7's top-level
         * categories and returns TRUE.
         */
        private Boolean buscarAplicacionTipo(){
            
            FacesContext context = FacesContext.getCurrentInstance();
            Object init2 = context.getExternalContext().getRequestParameterMap().get("init2");
            Map map = context.getExternalContext().getSessionMap();
            // Only "init2" clears state first; without it the user and position from earlier
            // requests are reused.
            if(init2 != null){
                resetController();
                usuarioCarga=(UsuarioCarga) map.get("usuarioCarga");
            }
            
            try{
                String codigoAplicacionString = context.getExternalContext().getRequestParameterMap().get("aplicacion");
                String codigoTipoArchivoString = context.getExternalContext().getRequestParameterMap().get("categoria");
                if(codigoAplicacionString!=null&&usuarioCarga!=null){
                    Integer codigoAplicacion = Integer.parseInt(codigoAplicacionString);
                    if(buscarAplicacion(codigoAplicacion)){
                        if(codigoTipoArchivoString!=null){
                                Long codigoTipoArchivo = Long.parseLong(codigoTipoArchivoString);
                                buscarTipoArchivo(codigoTipoArchivo);                            
                        }else{
                                llenarListaTipoArchivoPadre();
                        }
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
                return Boolean.FALSE;
            
            }catch(Exception e){
                e.printStackTrace();
                return Boolean.FALSE;
            }            
        }
        
        /**
         * A result from getRolUsuario equal to a new, empty RolUsuario means the user lacks
         * ROL_ADMIN, so the lookup is limited to applications tied to the user's roles; an admin
         * may open any application by code. In both branches an empty Aplicacion counts as not
         * found and queues the error message.
         */
        private Boolean buscarAplicacion(Integer codigoAplicacion){
            Aplicacion aplicacionBuscar = new Aplicacion();
            aplicacionBuscar.setCodigoAplicacion(codigoAplicacion);

            RolUsuario rolUsuario = new RolUsuario();
            rolUsuario.setUsuario(usuarioCarga);
            RolArchivo rolArchivo = new RolArchivo();
            rolArchivo.setCodigoRol(RolArchivo.ROL_ADMIN);
            rolUsuario.setRolArchivo(rolArchivo);

            if(rolUsuarioBo.getRolUsuario(rolUsuario).equals(new RolUsuario())){
                aplicacion = aplicacionBo.buscarAplicacionConRol(aplicacionBuscar, usuarioCarga);
                if(aplicacion.equals(new Aplicacion())){
                    addError(null, "La aplicación no existe o su perfil no tiene permisos para accesarla.");
                    return Boolean.FALSE;
                }
            }else{
                aplicacion = aplicacionBo.buscar(aplicacionBuscar);
                if(aplicacion.equals(new Aplicacion())){
                    addError(null, "La aplicación no existe o su perfil no tiene permisos para accesarla.");
                    return Boolean.FALSE;
                }
            }
            
            return Boolean.TRUE;
        }
        
        /**
         * A rejected code still lands briefly in tipoArchivoPadre, but llenarListaTipoArchivoPadre
         * replaces it with the root placeholder, so the page never shows a category outside the
         * application.
         */
        private Boolean buscarTipoArchivo(Long codigoTipoArchivo){
            tipoArchivoPadre = tipoArchivoBo.getTipoArchivo(codigoTipoArchivo);
            if(tipoArchivoPadre == null || tipoArchivoPadre.equals(new TipoArchivo()) || !perteneceAAplicacion(tipoArchivoPadre)){
                    addError(null, "La categoría no existe.");
                    llenarListaTipoArchivoPadre();
                    return Boolean.FALSE;
            }else{
                    llenarListaTipoArchivoHijo();
            }
            return Boolean.TRUE;
        }
        
        /**
         * Follows parent codes up to the category with no parent, then accepts only if that root
         * is one of the category entries listed at the top level of aplicacion. A broken parent
         * link returns false. Example: C (parent B) → B (parent A) → A (no parent) is accepted
         * only when A is a top-level category of the application.
         */
        private boolean perteneceAAplicacion(TipoArchivo tipo){
            TipoArchivo raiz = tipo;
            while(raiz.getCodigoTipoArchivoPadre() != null){
                raiz = tipoArchivoBo.getTipoArchivo(raiz.getCodigoTipoArchivoPadre());
                if(raiz == null || raiz.getCodigoTipoArchivo() == null){
                    return false;
                }
            }
            if(raiz.getCodigoTipoArchivo() == null){
                return false;
            }
            for(ArchivoVisualizado visualizado : archivoBo.getListaPorTipoAplicacionPadre(aplicacion)){
                if(!visualizado.getEsArchivo() && visualizado.getTipoArchivoObjeto() != null
                        && raiz.getCodigoTipoArchivo().equals(visualizado.getTipoArchivoObjeto().getCodigoTipoArchivo())){
                    return true;
                }
            }
            return false;
        }
	
	/**
	 * usuarioCarga and tipoArchivo are left untouched, which is why callers re-read the user from
	 * the session right after resetting.
	 */
	public void resetController() {
		listaArchivosVisualizados = new ArrayList<ArchivoVisualizado>();
		listaAplicaciones = new ArrayList<Aplicacion>();
		elementosHistorial = new ArrayList<ElementoHistorial>();
		tablaArchivosVisualizados = new HtmlDataTable();
		tablaAplicaciones = new HtmlDataTable();
		aplicacion = new Aplicacion();
		archivo = new Archivo();
		tipoArchivoPadre=new TipoArchivo();
		archivoVisualizado = null;
	}
	
	/**
	 * Needs a user with a cedula; otherwise the current list is emptied rather than replaced.
	 */
	public void llenarLista() {

		if (usuarioCarga != null && usuarioCarga.getNuCedula() != null) {
			RolUsuario rolUsuario = new RolUsuario();
			rolUsuario.setUsuario(usuarioCarga);
			RolArchivo rolArchivo = new RolArchivo();
			rolArchivo.setCodigoRol(RolArchivo.ROL_ADMIN);
			rolUsuario.setRolArchivo(rolArchivo);

			// Same role check as in buscarAplicacion. An empty result limits the list to the user's
			// own applications.
			if (rolUsuarioBo.getRolUsuario(rolUsuario).equals(new RolUsuario())) {
				if(usuarioCarga!=null){
					listaAplicaciones = aplicacionBo.getAplicaciones(usuarioCarga);
				}
			} else {
				listaAplicaciones = aplicacionBo.getAplicaciones();
			}
		} else {
			System.out.print("UsuarioCarga no esta");
			listaAplicaciones.clear();
		}

	}

	/**
	 * The row comes from the data table bound to tablaAplicaciones; going to the root first makes
	 * the breadcrumb hold only the application.
	 */
	public String seleccionarAplicacion(){
		aplicacion = (Aplicacion) tablaAplicaciones.getRowData();
		tipoArchivoPadre = new TipoArchivo();
		llenarListaTipoArchivoPadre();
		calculaElementoHistorial();
		return "success";
	}
	
	/**
	 * Reloads whichever level is current: the root level when tipoArchivoPadre has no code,
	 * otherwise its children.
	 */
	public void llenarListaTipoArchivo(){
		if(tipoArchivoPadre.getCodigoTipoArchivo() == null){
			llenarListaTipoArchivoPadre();
		}else{
			llenarListaTipoArchivoHijo();
		}
	}
	
	/**
	 * listaArchivosVisualizados keeps files and categories together, while only the category
	 * entries go to the session under "listaTipoArchivos-Archivos", with "nombreLista" holding
	 * that key's name. The placeholder titled "Raíz" has a null code, which marks the root level
	 * for the other methods.
	 */
	public void llenarListaTipoArchivoPadre(){
		
		tipoArchivoPadre=new TipoArchivo();
		tipoArchivoPadre.setTitulo("Raíz");
		listaArchivosVisualizados = archivoBo.getListaPorTipoAplicacionPadre(aplicacion);
		List<TipoArchivo> listaTipoArchivos = new ArrayList<TipoArchivo>();
		
		for(Iterator<ArchivoVisualizado> iterator = listaArchivosVisualizados.iterator(); iterator.hasNext();){
			ArchivoVisualizado archivoVisualizado = iterator.next();
			if(archivoVisualizado.getEsArchivo() == false){
				listaTipoArchivos.add(archivoVisualizado.getTipoArchivoObjeto());
			}
		}

		FacesContext ctx = FacesContext.getCurrentInstance();
            ctx.getExternalContext().getSessionMap().put("nombreLista", "listaTipoArchivos-Archivos");
            ctx.getExternalContext().getSessionMap().put("listaTipoArchivos-Archivos", listaTipoArchivos);
	}
	
	/**
	 * Same as the root listing but scoped to the entries under tipoArchivoPadre within aplicacion;
	 * it overwrites the same session keys.
	 */
	public void llenarListaTipoArchivoHijo(){
		
		listaArchivosVisualizados = archivoBo.getListaPorTipoAplicacion(tipoArchivoPadre, aplicacion);
		List<TipoArchivo> listaTipoArchivos = new ArrayList<TipoArchivo>();
		
		for(Iterator<ArchivoVisualizado> iterator = listaArchivosVisualizados.iterator(); iterator.hasNext();){
			ArchivoVisualizado archivoVisualizado = iterator.next();
			if(archivoVisualizado.getEsArchivo() == false){
				listaTipoArchivos.add(archivoVisualizado.getTipoArchivoObjeto());
			}
		}

		FacesContext ctx = FacesContext.getCurrentInstance();
            ctx.getExternalContext().getSessionMap().put("nombreLista", "listaTipoArchivos-Archivos");
            ctx.getExternalContext().getSessionMap().put("listaTipoArchivos-Archivos", listaTipoArchivos);
	}
	
	/**
	 * A file row stores "buscar"=1 and the file under "archivo" in the session for the servlet; a
	 * category row becomes the new current level and rebuilds the breadcrumb.
	 */
	public String seleccionarArchivoVisualizado(){
		
		archivoVisualizado = (ArchivoVisualizado) tablaArchivosVisualizados.getRowData();
		
		if(archivoVisualizado.getEsArchivo()){
			try{
				Archivo archivo = archivoVisualizado.getArchivoObjeto();

				FacesContext ctx = FacesContext.getCurrentInstance();

                ctx.getExternalContext().getSessionMap().put("buscar", 1);
                ctx.getExternalContext().getSessionMap().put("archivo", archivo);

                HttpServletRequest request = (HttpServletRequest)ctx.getExternalContext().getRequest();
                HttpServletResponse response = (HttpServletResponse)ctx.getExternalContext().getResponse();
                RequestDispatcher dispatcher = request.getRequestDispatcher("/ServletDocumentos");
                dispatcher.forward(request, response);
                // Marking the response complete stops JSF from rendering a view after the servlet
                // has already written the response.
                if ( !FacesContext.getCurrentInstance().getResponseComplete() ) {
                        FacesContext.getCurrentInstance().responseComplete();
                }

				return "successArchivo";
			}catch(Exception e){
				e.printStackTrace();
				return "failure";
			}
		}else{
			tipoArchivoPadre = archivoVisualizado.getTipoArchivoObjeto();
			llenarListaTipoArchivoHijo();
			calculaElementoHistorial();
			return "successTipo";
		}
	}
	
	/**
	 * Replaces usuarioCarga with the user found by the cedula on tipoArchivo's user and writes
	 * that user back onto tipoArchivo; tipoArchivo must have been set through setTipoArchivo
	 * first.
	 */
	private String buscarUsuario() {
		if (tipoArchivo.getUsuario() != null && tipoArchivo.getUsuario().getNuCedula() != null) {
			usuarioCarga = usuarioBo.getUsuario(tipoArchivo.getUsuario().getNuCedula());
			tipoArchivo.setUsuario(usuarioCarga);
		}
		return "success";
	}
	
	/**
	 * Unlike a file row, this sends "buscar"=0 and the archivo field set through setArchivo.
	 * Failures are only printed, and "success" is returned either way.
	 */
	public String descargar() {

        try{
        	FacesContext ctx = FacesContext.getCurrentInstance();

            ctx.getExternalContext().getSessionMap().put("buscar", 0);
            ctx.getExternalContext().getSessionMap().put("archivo", archivo);

            HttpServletRequest request = (HttpServletRequest)ctx.getExternalContext().getRequest();
            HttpServletResponse response = (HttpServletResponse)ctx.getExternalContext().getResponse();
            RequestDispatcher dispatcher = request.getRequestDispatcher("/ServletDocumentos");
            dispatcher.forward(request, response);
            if ( !FacesContext.getCurrentInstance().getResponseComplete() ) {
                    FacesContext.getCurrentInstance().responseComplete();
            }
        }
        catch(Exception e){
                e.printStackTrace();
        }
        return "success";
    }
	
	public String regresar() {
		return "success";
	}
	
	public String regresarAplicacion() {
		llenarLista();
		return "success";
	}
	
	/**
	 * At root it empties the browsing state and returns to the application list; from a top-level
	 * category it goes back to the root listing; deeper, it loads the parent by code. Example:
	 * viewing C whose parent is B makes B current and lists B's children.
	 */
	public String regresarArchivoVisualizado(){
		
		if(tipoArchivoPadre.getCodigoTipoArchivo() == null){
			listaArchivosVisualizados.clear();
			elementosHistorial.clear();
			llenarLista();
			return "successAplicacion";
		}else{
			if(tipoArchivoPadre.getCodigoTipoArchivoPadre() == null){
				llenarListaTipoArchivoPadre();
				calculaElementoHistorial();
				return "successArchivoVisualizado";
			}else{
				tipoArchivoPadre = tipoArchivoBo.getTipoArchivo(tipoArchivoPadre.getCodigoTipoArchivoPadre());
				llenarListaTipoArchivoHijo();
				calculaElementoHistorial();
				return "successArchivoVisualizado";
			}
		}
	}

	public String cancelar() {
		return "success";
	}
	
	// Builds the breadcrumb: the application first, then each ancestor category down to the current one
	private void calculaElementoHistorial(){
		
		elementosHistorial.clear();
		
		ElementoHistorial elementoHistorial = new ElementoHistorial(aplicacion.getNombre(), aplicacion.getCodigoAplicacion(), null);
		
		elementosHistorial.add(elementoHistorial);
		
		// Climbing from the current category and inserting each one at index 1 leaves the root
		// first. Example: C under B under A gives [app, C], then [app, B, C], then [app, A, B, C].
		// The loop ends when a missing parent code yields an empty TipoArchivo.
		TipoArchivo tipoArchivoHistorico = tipoArchivoPadre;
		
		while(tipoArchivoHistorico.getCodigoTipoArchivo() != null){
			
			elementoHistorial = new ElementoHistorial(tipoArchivoHistorico.getNombre(), aplicacion.getCodigoAplicacion(), tipoArchivoHistorico.getCodigoTipoArchivo());
			
			elementosHistorial.add(1, elementoHistorial);
			
			Long codigoTipoArchivoPadre = tipoArchivoHistorico.getCodigoTipoArchivoPadre();
			
			tipoArchivoHistorico = codigoTipoArchivoPadre == null? new TipoArchivo(): tipoArchivoBo.getTipoArchivo(tipoArchivoHistorico.getCodigoTipoArchivoPadre());
		}
	}
	
	/**
	 * Though a getter, a request with an "aplicacion" parameter may change the position, the
	 * listings and session keys while the page renders. Entries are joined with "->" and no
	 * trailing separator, so an empty breadcrumb gives "".
	 */
	public String getHistorial(){
		
		if(buscarAplicacionTipo()){
                        calculaElementoHistorial();
                }
		
		String resultado = "";
		
		for(Iterator<ElementoHistorial> iterator = elementosHistorial.iterator(); iterator.hasNext();){
			ElementoHistorial elementoHistorial = iterator.next();
			if(iterator.hasNext()){
				resultado +=  elementoHistorial.getDireccion(PAGINA) + "->";
			}else{
				resultado +=  elementoHistorial.getDireccion(PAGINA);
			}
		}
		
		return resultado;
	}
	
	/**
	 * True only inside a category, never at the application's root level.
	 */
	public Boolean getEsArchivoAgregable(){
		if(tipoArchivoPadre.getCodigoTipoArchivo() != null){ 
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns null for every property.
	 */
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

	public Archivo getArchivo() {
		return archivo;
	}

	public void setArchivo(Archivo archivo) {
		this.archivo = archivo;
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
	
	/**
	 * True only while no user has been loaded.
	 */
	public boolean isElimina() {
		if(usuarioCarga == null ){
			return true;
		} else{
			return false;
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

	public void setUsuarioBo(UsuarioBo usuarioBo) {
		this.usuarioBo = usuarioBo;
	}
	
	

}
