/*
 * JSF controller that lists file movements for one application between two dates. resetController
 * seeds a one-month window ending now, an empty application and empty results, and init repeats
 * that reset on request. getListaAplicaciones fills the application dropdown that binds to
 * aplicacion, and buscarFiltrado checks the session, that choice and the dates before querying
 * MovimientoArchivoBo. Both use esAdmin to pick between an unrestricted query and one limited to
 * the session user. The three BO fields are only set through their setters, so they must be set
 * before either method runs.
 */
package cr.go.ice.sige.carga.web.controller;

import com.vvs.jsf.AbstractFacesController;

import cr.go.ice.sige.carga.bo.AplicacionBo;
import cr.go.ice.sige.carga.bo.MovimientoArchivoBo;
import cr.go.ice.sige.carga.bo.RolUsuarioBo;
import cr.go.ice.sige.carga.domain.Aplicacion;
import cr.go.ice.sige.carga.domain.MovimientoArchivo;
import cr.go.ice.sige.carga.domain.RolArchivo;
import cr.go.ice.sige.carga.domain.RolUsuario;
import cr.go.ice.sige.carga.domain.UsuarioCarga;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class MovimientoArchivoController extends AbstractFacesController
{

    private MovimientoArchivo movimientoArchivo;
    private MovimientoArchivoBo movimientoArchivoBo;
    private AplicacionBo aplicacionBo;
    private RolUsuarioBo rolUsuarioBo;

	private List<MovimientoArchivo> listaMovimientos;
    private HtmlDataTable tablaMovimientos;
    private Date fechaInicio;
    private Date fechaFin;
    private Aplicacion aplicacion;

    public MovimientoArchivoController()
    {
        resetController();
    }

    public void init(FacesContext context)
    {
        // Any value of the "init" parameter triggers the reset, even an empty one; only its
        // absence keeps the current filter and results.
        Object init = context.getExternalContext().getRequestParameterMap().get("init");
        if(init!=null)
        {
            resetController();
        }
    }

    public void resetController()
    {
        movimientoArchivo = new MovimientoArchivo();
		listaMovimientos = new ArrayList<MovimientoArchivo>();
        tablaMovimientos = new HtmlDataTable();
        Calendar calendar = Calendar.getInstance();
        
        // The end is read before the subtraction, so the window runs from this instant back one
        // month at the same time of day.
        fechaFin = calendar.getTime();
        
        // Calendar clamps the day, so on the 31st of a month after a 30-day month the start
        // becomes the 30th of the previous month.
        calendar.add( Calendar.MONTH, -1 );
        fechaInicio = calendar.getTime();
        
        aplicacion = new Aplicacion();
    }

    public String buscarFiltrado() 
    {
    	UsuarioCarga usuario = UsuarioController.getUsuarioSession();
    	if( usuario != null && usuario.getNuCedula() != null ) {
    		
    		// -1 is the value of the "No hay aplicaciones" item, which getListaAplicaciones offers
    		// only when there is no valid session user. The checks run in order: the first failure
    		// adds one error, empties the results and skips the rest.
    		if( aplicacion.getCodigoAplicacion().equals(-1) ) {
    			addError(null, "No tiene permisos para ver los movimientos" );
    			listaMovimientos.clear();
    		}else if( fechaFin.after( new Date() ) ) {
    			addError(null, "La fecha final no puede ser mayor a hoy" );
    			listaMovimientos.clear();
    		}else if( fechaInicio.after( fechaFin ) ) {
    			addError(null, "La fecha final no puede ser menor a la fecha inicial" );
    			listaMovimientos.clear();
    		}else { 
    			
    			if( esAdmin( usuario ) ) {
	        		listaMovimientos = movimientoArchivoBo.getMovimientoArchivos( fechaInicio, fechaFin, aplicacion ); 
	        	}else {
	        		listaMovimientos = movimientoArchivoBo.getMovimientoArchivosPorRol( fechaInicio, fechaFin, aplicacion, usuario ); 
	        	}
    			
        		
        	}
    	}else {
    		addError(null, "Debe iniciar sesión" ); 
    		listaMovimientos.clear();
    	}

        // The same outcome is returned whether or not an error was added; failures reach the page
        // only as messages.
        return "success";
    }
    
    
    /**
     * Builds a probe pairing the user with ROL_ADMIN and asks rolUsuarioBo for it. The user counts
     * as admin when the result differs from a new RolUsuario, so a null result would throw here.
     */
    private Boolean esAdmin(UsuarioCarga usuario) {
    	RolUsuario rolUsuario = new RolUsuario();
    	rolUsuario.setUsuario( usuario );
    	RolArchivo rolArchivo = new RolArchivo();
    	rolArchivo.setCodigoRol( RolArchivo.ROL_ADMIN );
    	rolUsuario.setRolArchivo(  rolArchivo );
    	return ! rolUsuarioBo.getRolUsuario(rolUsuario).equals( new RolUsuario() ); 
    }
    
    public List<SelectItem> getListaAplicaciones()
    {
       UsuarioCarga usuario = UsuarioController.getUsuarioSession();
       List<SelectItem> itemList = new ArrayList<SelectItem>( 0 );
       // Without a valid session the list holds only this -1 item.
       itemList.add( new SelectItem(-1,"No hay aplicaciones") );

       if( usuario != null && usuario.getNuCedula() != null ) {
    	   List<Aplicacion> lista;
    	   // Si el usuario de sesion no es administrador, 
    	   // solo puede ver los documentos de sus aplicaciones a su cargo
    	   if( esAdmin(usuario) ) {
    		   lista = aplicacionBo.getAplicaciones();
    	   }else {
    		   lista = aplicacionBo.getAplicaciones( usuario );
    	   }
    	   
    	   // This replaces the placeholder list. It holds a prompt with value 0 plus one item per
    	   // application, so three applications give four items.
    	   itemList = new ArrayList<SelectItem>( lista.size() + 1 );
           Iterator<Aplicacion> iterator = lista.iterator(); 
           itemList.add( new SelectItem(0,"Seleccione una aplicación") );
           while(iterator.hasNext())
           {
               Aplicacion aplicacionSelect = iterator.next();
               itemList.add( new SelectItem(aplicacionSelect.getCodigoAplicacion(), aplicacionSelect.getNombre()) );
           }
    	}
		
       return itemList;
    }
    
    /**
     * Leaves the controller's state unchanged and returns the same outcome as a search.
     */
    public String cancelar()
    {
        return "success";
    }

    public String regresar()
    {
        return "success"; 
    }
    
    // Metodo de apoyo necesario para el AbstractFacesController
    protected String getPropertyFieldName(String property)
    {
        // Returns null for every property.
        return null;
    }

	public List<MovimientoArchivo> getListaMovimientos() {
		return listaMovimientos;
	}

	/**
	 * buscarFiltrado's clear() acts on whatever list was set here.
	 */
	public void setListaMovimientos(List<MovimientoArchivo> listaMovimientos) {
		this.listaMovimientos = listaMovimientos;
	}

	public MovimientoArchivo getMovimientoArchivo() {
		return movimientoArchivo;
	}

	public void setMovimientoArchivo(MovimientoArchivo movimientoArchivo) {
		this.movimientoArchivo = movimientoArchivo;
	}

	public HtmlDataTable getTablaMovimientos() {
		return tablaMovimientos;
	}

	public void setTablaMovimientos(HtmlDataTable tablaMovimientos) {
		this.tablaMovimientos = tablaMovimientos;
	}

	public void setMovimientoArchivoBo(MovimientoArchivoBo movimientoArchivoBo) {
		this.movimientoArchivoBo = movimientoArchivoBo;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Aplicacion getAplicacion() {
		return aplicacion;
	}

	public void setAplicacion(Aplicacion aplicacion) {
		this.aplicacion = aplicacion;
	}

	public void setAplicacionBo(AplicacionBo aplicacionBo) {
		this.aplicacionBo = aplicacionBo;
	}

	public void setRolUsuarioBo(RolUsuarioBo rolUsuarioBo) {
		this.rolUsuarioBo = rolUsuarioBo;
	}



}
