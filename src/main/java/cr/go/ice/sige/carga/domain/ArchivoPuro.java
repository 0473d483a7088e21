/*
 * Models an uploaded file together with its raw bytes, and presents it as a node of the file and
 * category tree through ArchivoVisualizado. Content enters either through the full constructor or
 * through setArchivo, and only setArchivo copies the array and derives the size in kilobytes that
 * getTamanno later formats. Dates and the byte array are copied on each get and set of their own
 * accessors, so a caller cannot change stored values through a returned object.
 */
package cr.go.ice.sige.carga.domain;

import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;
import cr.go.ice.sige.carga.web.bundle.Bundle;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Objetivo: Clase que representa un archivo junto con su contenido.
 * */

public class ArchivoPuro implements Serializable, ArchivoVisualizado{

  private Long codigoArchivo;
  private TipoArchivo tipoArchivo; //Categoría a la que pertenece el archivo.
  private String nombreArchivo; //Nombre que el archivo tiene al ser cargado a la plataforma.
  private String descripcion; //Descripción corta del archivo
  private byte[] archivo;
  private Double tamannoArchivo;
  private Date fechaCreacion;
  private String tipoDocumento; //Etiqueta correspondiente a los tipos de documentos (Boletín estadístico, informe, etc.)
  private UsuarioCarga usuarioUltimaModificacion;
  private Integer estado; //0=Oculto, 1=Público
  private Date fechaUltimoAcceso;
  private Long cantidadDescargas;
  private UsuarioCarga usuarioCreacion;
  private String observaciones; 
  
  
  /**
   * Defaults describe a public, empty file: estado 1, zero downloads, size 0.0, blank users and
   * category, and fechaCreacion set to the moment of construction.
   */
  public ArchivoPuro() {
	
	nombreArchivo="";
	descripcion="";
	archivo=null;
	fechaCreacion = new Date();
	tipoDocumento="";
	usuarioUltimaModificacion = new UsuarioCarga();
	usuarioCreacion = new UsuarioCarga();
	estado = 1;
	fechaUltimoAcceso = null;
	cantidadDescargas = 0l;
	tipoArchivo = new TipoArchivo();
	tamannoArchivo = 0.0;
	  
  }

  /**
   * Stores every argument as given, including the byte array and the dates, without the copies the
   * setters make; tamannoArchivo is not derived here and keeps its null default.
   */
  public ArchivoPuro(Long codigoArchivo, TipoArchivo tipoArchivo, String nombreArchivo, String descripcion, byte[] archivo,
      Date fechaCreacion, String tipoDocumento, UsuarioCarga usuarioUltimaModificacion, Integer estado, Date fechaUltimoAcceso,
      Long cantidadDescargas, UsuarioCarga usuarioCreacion, String observaciones) {

	this.codigoArchivo = codigoArchivo;
	this.tipoArchivo = tipoArchivo;
	this.nombreArchivo = nombreArchivo;
	this.descripcion = descripcion;
	this.archivo = archivo;
	this.fechaCreacion = fechaCreacion;
	this.tipoDocumento = tipoDocumento;
	this.usuarioUltimaModificacion = usuarioUltimaModificacion;
	this.estado = estado;
	this.fechaUltimoAcceso = fechaUltimoAcceso;
	this.cantidadDescargas = cantidadDescargas;
	this.usuarioCreacion = usuarioCreacion;
	this.observaciones = observaciones;
  }


  public String getEstadoDescripcion() {
	String retorna = "";
	// estado must not be null; 0 maps to Oculto and any other value, not only 1, maps to Público.
	if (estado.equals(0)) {
	  retorna = "Oculto";
	}else 
	  retorna = "Público";
	
	return retorna;
  }
  public Double getTamannoArchivo() {
	return tamannoArchivo;
  }

  public void setTamannoArchivo(Double tamannoArchivo) {
	this.tamannoArchivo = tamannoArchivo;
  }
  

  public byte[] getArchivo() {
	byte[] archivo = null;
	if (this.archivo!=null) {
	  // Hands back a copy so that changes made by the caller do not reach the stored content; null
	  // when no content is set.
	  archivo = this.archivo.clone();
	}
	return archivo;
  }

  /**
   * Rounds up to whole kilobytes: 1500 bytes give 1500/1024.0 ≈ 1.46, ceiled to 2.0, and an empty
   * array gives 0.0; archivo must be set beforehand.
   */
  public Double getArchivoSize() {
	// Calculando el tamaño del archivo en kb.
	return Math.ceil(archivo.length/1024.0);     
	
  }
  
  public void setArchivo(byte[] archivo) {
	// Cleared first so that a null argument leaves no content; the size is only recomputed for
	// non-null input, so after null the previous tamannoArchivo remains.
	this.archivo=null;
	if (archivo!=null) {
	  this.archivo = archivo.clone();
	  tamannoArchivo = getArchivoSize();
	}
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
	  
	// The extension is the text after the last dot: "informe.final.pdf" splits into three parts
	// and yields "pdf", while a name with no dot yields the whole name. A name made only of dots
	// splits into an empty array and falls through to the default image.
	String[] arregloString = nombreArchivo.split("\\."); //Se lo separa por el carácter '.'
	if (arregloString.length>0) {
		String extension = arregloString[arregloString.length-1];
		String imagen = Bundle.getEtiqueta(extension);
		// A missing bundle label is recognised by the key wrapped in question marks, such as ?pdf?
		// for pdf, and leads to the generic icon.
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
	if (getClass() != obj.getClass())
	  return false;
	ArchivoPuro other = (ArchivoPuro) obj;
	// Identity rests only on codigoArchivo, matching hashCode, so two unsaved files with null
	// codes count as the same element in sets and maps.
	if (codigoArchivo == null) {
	  if (other.codigoArchivo != null)
		return false;
	} else if (!codigoArchivo.equals(other.codigoArchivo))
	  return false;
	return true;
  }
  
  public String getFechaCreacionString() {
	// fechaCreacion must not be null; the constructor sets it, but setFechaCreacion(null) clears
	// it.
	return (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(fechaCreacion);
  }
  
  public String getFechaModificacionString() {
	// A missing last access yields an empty string instead of a formatted date.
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
	// The pattern keeps at most four decimals and drops trailing zeros, so a size of 2.0 shows as
	// "2 Kb".
	return (new DecimalFormat("#.####")).format(getTamannoArchivo()) + " Kb"; //Redondeamos a 4 decimales el tamaño del archivo.
  }

  @Override
  public String getTipo() {
	return "Archivo";
  }

  @Override
  public Archivo getArchivoObjeto() {
	// Returns null, so tree code cannot reach an Archivo from this node.
	return null;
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
	// Only estado 1 counts as public here, so a value such as 2 is labelled Público by
	// getEstadoDescripcion yet is not public for the tree.
	return estado.equals(1);
  }
  
}
