package cr.go.ice.sige.carga.domain;

import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;
import cr.go.ice.sige.carga.web.bundle.Bundle;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Objetivo: Clase que representa un archivo cargado, sin el contenido del archivo. 
 */

public class Archivo implements Serializable, ArchivoVisualizado {
  private Long codigoArchivo;
  private TipoArchivo tipoArchivo; //Categoría a la que pertenece el archivo.
  private String nombreArchivo = ""; //Nombre que el archivo tiene al ser cargado a la plataforma.
  private String descripcion = ""; //Descripción corta del archivo
  private Double tamannoArchivo;
  private Date fechaCreacion = new Date();
  private String tipoDocumento= ""; //Etiqueta correspondiente a los tipos de documentos (Boletín estadístico, informe, etc.)
  private UsuarioCarga usuarioUltimaModificacion = new UsuarioCarga();
  private Integer estado; //0=Oculto, 1=Público
  private Date fechaUltimoAcceso;
  private Long cantidadDescargas;
  private UsuarioCarga usuarioCreacion = new UsuarioCarga();
  private String observaciones; 
  
  
  public Double getTamannoArchivo() {
	return tamannoArchivo;
  }

  public void setTamannoArchivo(Double tamannoArchivo) {
	this.tamannoArchivo = tamannoArchivo;
  }
  



  public Archivo() {
	
	// The field initializers have already run. A new file starts public (1), with no downloads and
	// size 0.0, so getTamanno and getEsPublico work before any load.
	estado = 1;
	fechaUltimoAcceso = null;
	cantidadDescargas = 0l;
	tipoArchivo = new TipoArchivo();
	tamannoArchivo = 0.0;
	  
  }
  
  public String getEstadoDescripcion() {
	String retorna = "";
	// Only 0 reads as Oculto. Any other value reads as Público, even one that getEsPublico treats
	// as not public. estado must not be null here.
	if (estado.equals(0)) {
	  retorna = "Oculto";
	}else 
	  retorna = "Público";
	
	return retorna;
  }
   
	

  public String getDescripcion() {
	return descripcion;
  }

  public void setDescripcion(String descripcion) {
	this.descripcion = descripcion;
  }
  
  
  public Long getCodigoArchivo() {
	return codigoArchivo;
  }

  public void setCodigoArchivo(Long codigoArchivo) {
	this.codigoArchivo = codigoArchivo;
  }

  public TipoArchivo getTipoArchivo() {
	return tipoArchivo;
  }

  public void setTipoArchivo(TipoArchivo tipoArchivo) {
	this.tipoArchivo = tipoArchivo;
  }


  public Date getFechaCreacion() {
	// Dates are copied in and out, so callers cannot change this object's timestamps through a
	// shared Date. Passing null clears the field.
	Date fecha = null;
	if (fechaCreacion!=null) {
	  fecha = new Date(fechaCreacion.getTime());
	}
	return fecha;
  }

  public void setFechaCreacion(Date fechaCreacion) {
	this.fechaCreacion=null;
	if (fechaCreacion!=null) {
	  this.fechaCreacion = new Date(fechaCreacion.getTime());
	}
  }



  public Date getFechaUltimoAcceso() {
	Date fecha = null;
	if (fechaUltimoAcceso!=null) {
	  fecha = new Date(fechaUltimoAcceso.getTime());
	}
	return fecha;
  }

  public void setFechaUltimoAcceso(Date fechaUltimaDescarga) {
	this.fechaUltimoAcceso=null;
	if (fechaUltimaDescarga!=null) {
	  this.fechaUltimoAcceso = new Date(fechaUltimaDescarga.getTime());
	}
  }
  

  public String getNombreArchivo() {
	return nombreArchivo;
  }

  public void setNombreArchivo(String nombreArchivo) {
	this.nombreArchivo = nombreArchivo;
  }
  
  
  
  public String getTipoDocumento() {
	return tipoDocumento;
  }

  public void setTipoDocumento(String tipoDocumento) {
	this.tipoDocumento = tipoDocumento;
  }

  public UsuarioCarga getUsuarioUltimaModificacion() {
	return usuarioUltimaModificacion;
  }

  public void setUsuarioUltimaModificacion(UsuarioCarga usuarioCarga) {
	this.usuarioUltimaModificacion = usuarioCarga;
  }

  public Integer getEstado() {
	return estado;
  }

  public void setEstado(Integer estado) {
	this.estado = estado;
  }
  
  //Método que retorna la dirección de la imagen de acuerdo a la extensión del archivo. Se necesita para mostrar el ícono de acuerdo al tipo de archivo.
  public String getDireccionImagen() {
	String direccion = Bundle.getEtiqueta("carpeta.extensiones");
	if (nombreArchivo.equals("")) {
	  direccion+="default.png";
	  return direccion;
	}
	  
	// Example: informe.final.pdf splits into informe, final and pdf, and the last piece, pdf, is
	// used as the bundle key. A name without a dot is looked up whole.
	String[] arregloString = nombreArchivo.split("\\."); //Se lo separa por el carácter '.'
	if (arregloString.length>0) {
		String extension = arregloString[arregloString.length-1];
		String imagen = Bundle.getEtiqueta(extension);
		// A missing key comes back wrapped in question marks, so this check detects an extension
		// with no icon.
		if (imagen.equals('?'+extension+'?')) 
		  direccion+="default.png"; //Por defecto, si no encuentra la etiqueta de la extensión, usa la imagen genérica.
		else
		  direccion+=imagen;
		return direccion;
	}
	direccion+="default.png";
	return direccion;
	  
  }
  
  public Long getCantidadDescargas() {
	return cantidadDescargas;
  }

  public void setCantidadDescargas(Long cantidadDescargas) {
	this.cantidadDescargas = cantidadDescargas;
  }
  
  
  public String getObservaciones() {
	return observaciones;
  }

  public void setObservaciones(String observaciones) {
	this.observaciones = observaciones;
  }

  public UsuarioCarga getUsuarioCreacion() {
	return usuarioCreacion;
  }

  public void setUsuarioCreacion(UsuarioCarga usuarioCreacion) {
	this.usuarioCreacion = usuarioCreacion;
  }

  @Override
  public int hashCode() {
	// Identity is codigoArchivo alone, matching equals. Two objects whose codes are both null are
	// equal.
	final int prime = 31;
	int result = 1;
	result = prime * result + ((codigoArchivo == null) ? 0 : codigoArchivo.hashCode());
	return result;
  }

  @Override
  public boolean equals(Object obj) {
	if (this == obj)
	  return true;
	if (obj == null)
	  return false;
	// getClass is used rather than instanceof, so an Archivo never equals an ArchivoPuro or a
	// subclass, even when the codes match.
	if (getClass() != obj.getClass())
	  return false;
	Archivo other = (Archivo) obj;
	if (codigoArchivo == null) {
	  if (other.codigoArchivo != null)
		return false;
	} else if (!codigoArchivo.equals(other.codigoArchivo))
	  return false;
	return true;
  }
  
  public String getFechaCreacionString() {
	// A new SimpleDateFormat is created on each call because instances are not thread-safe. The
	// date must not be null.
	return (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(fechaCreacion);
  }
  
  public String getFechaModificacionString() {
	if (fechaUltimoAcceso == null) {
	  return "";
	}
	return (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(fechaUltimoAcceso);
  }

//Serie de métodos nos ayudan a formar el nodo para la tabla del árbol que muestra los archivos y categorías.
  @Override
  public String getNombre() {
	return nombreArchivo;
  }

  @Override
  public String getTamanno() {
	// DecimalFormat uses the default locale, so the separator may be a comma. 1.46484375 shows as
	// 1.4648 Kb and 2.0 as 2 Kb. The size must not be null.
	return (new DecimalFormat("#.####")).format(getTamannoArchivo()) + " Kb"; //Redondeamos a 4 decimales el tamaño del archivo.
  }

  @Override
  public String getTipo() {
	return "Archivo";
  }

  @Override
  public Archivo getArchivoObjeto() {
	return this;
  }

  @Override
  public Boolean getEsArchivo() {
	return true;
  }

  @Override
  public TipoArchivo getTipoArchivoObjeto() {
	return null;
  }

  @Override
  public Boolean getEsPublico() {
	return estado.equals(1);
  }
  
}
