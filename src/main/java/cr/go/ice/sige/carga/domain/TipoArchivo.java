/*
 * Models a category of uploaded files, tied to an application and to a parent category by code,
 * and lets it appear in the same tree as files through ArchivoVisualizado. Text rendered as HTML
 * passes through escaparHtml before being embedded, while the image is requested by URL from the
 * category code rather than read from the stored bytes. Dates and the image array are copied on
 * each get and set, and equals and hashCode depend only on codigoTipoArchivo.
 */
package cr.go.ice.sige.carga.domain;

import cr.go.ice.sige.carga.utilidades.ArchivoVisualizado;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Objetivo: Clase que representa una categoría (tipo de archivo).
 */


public class TipoArchivo implements Serializable, ArchivoVisualizado {

  private Long codigoTipoArchivo; //Código del tipo de archivo.  
  private String descripcion; //Etiqueta descriptiva del tipo de archivo (Ej. NIC, Boletin Estadístico, ...)
  private byte[] imagen; //Imagen con la que será mostrado el título en la categoría.
  private Date fechaCreacion; 
  private String titulo; //Título corto que utilizaremos en la plataforma para mostrar la etiqueta del tipo de archivo.
  private UsuarioCarga usuarioCarga;
  private String imgPrueba;
  private String nombreImagen;
  private String tipoDocumento;
  private Aplicacion aplicacion; //Aplicación a la que pertenecen los documentos de esta categoría
  private Long codigoTipoArchivoPadre; //Código de la categoría superior a esta
  private Date fechaModificacion;
  private Integer cantidadHijos; //Cantidad de categorías hijos que se encuentran creadas a partir de esta. 
  

  /**
   * Starts with null code, parent, dates and image, and empty text; nombreImagen and cantidadHijos
   * stay null until set.
   */
  public TipoArchivo() {
	codigoTipoArchivo=null;
	descripcion="";
	imagen=null;
	fechaCreacion = null;
	titulo="";
	usuarioCarga = new UsuarioCarga();
	imgPrueba="";
	tipoDocumento = "";
	aplicacion = new Aplicacion();
	codigoTipoArchivoPadre = null;
  }
  
  public String getTituloDescripcion() {
	String resultado = "";
	// Both parts are escaped before insertion: a titulo of "NIC & más" becomes "NIC &amp; más"
	// inside the span. A null titulo or descripcion comes back null from escaparHtml and is
	// concatenated as the text null.
	resultado = "<span style='font-size: 14px; '>"+escaparHtml(titulo)+"</span><br>"+
		"<span style='font-weight: normal; '><i>"+escaparHtml(descripcion)+"</i></span>";
	return resultado;
  }

  /**
   * Replaces the five characters that carry meaning in HTML text and in attributes quoted with
   * either ' or "; null input returns null rather than an empty string.
   */
  private static String escaparHtml(String texto) {
	if (texto == null) {
	  return null;
	}
	StringBuilder sb = new StringBuilder(texto.length());
	for (int i = 0; i < texto.length(); i++) {
	  char c = texto.charAt(i);
	  switch (c) {
		case '&': sb.append("&amp;"); break;
		case '<': sb.append("&lt;"); break;
		case '>': sb.append("&gt;"); break;
		case '"': sb.append("&quot;"); break;
		case '\'': sb.append("&#39;"); break;
		default: sb.append(c);
	  }
	}
	return sb.toString();
  }
  
  public String getNombreImagen() {
	return nombreImagen;
  }

  public String getDireccionImagen() {
	// Points at the image servlet by category code; a category without a code yields
	// codigoTipoArchivo=null in the query.
	return "ServletImagenes?codigoTipoArchivo="+codigoTipoArchivo;
  }

  public void setNombreImagen(String nombreImagen) {
	this.nombreImagen = nombreImagen;
  }
  
  
  public String getDescripcion() {
	return descripcion;
  }


  public void setDescripcion(String descripcion) {
	this.descripcion = descripcion;
  }


  public Date getFechaCreacion() {
	Date fecha = null;
	if (fechaCreacion!=null) {
	  fecha = new Date(fechaCreacion.getTime());
	}
	return fecha;
  }


  public void setFechaCreacion(Date fechaCreacion) {
	// Cleared first so that a null argument removes the date rather than keeping the old one.
	this.fechaCreacion = null;
	if (fechaCreacion!=null) {
	  this.fechaCreacion = new Date(fechaCreacion.getTime());
	}
  }
  
  public Date getFechaModificacion() {
	Date fecha = null;
	if (fechaModificacion!=null) {
	  fecha = new Date(fechaModificacion.getTime());
	}
	return fecha;
  }

  public void setFechaModificacion(Date fechaModificacion) {
	this.fechaModificacion=null;
	if (fechaModificacion!=null) {
	  this.fechaModificacion= new Date(fechaModificacion.getTime());
	}
  }

  public byte[] getImagen() {
	byte[] imagen = null;
	if (this.imagen!=null) {
	  // Returns a copy, so edits by the caller do not change the stored image.
	  imagen = this.imagen.clone();
	}
	return imagen;
  }


  public void setImagen(byte[] imagen) {
	this.imagen= null;
	if (imagen!=null) {
	  this.imagen = imagen.clone();
	}
  }

  
  public Integer getCantidadHijos() {
	return cantidadHijos;
  }

  public void setCantidadHijos(Integer cantidadHijos) {
	this.cantidadHijos = cantidadHijos;
  }

  public String getImgPrueba() {
    return imgPrueba;
  }

  public void setImgPrueba(String imgPrueba) {
    this.imgPrueba = imgPrueba;
  }

  
  public String getTitulo() {
	return titulo;
  }

  public void setTitulo(String titulo) {
	this.titulo = titulo;
  }


  public String getTipoDocumento() {
	return tipoDocumento;
  }

  public void setTipoDocumento(String tipoDocumento) {
	this.tipoDocumento = tipoDocumento;
  }

  public Long getCodigoTipoArchivo() {
	return codigoTipoArchivo;
  }

  public void setCodigoTipoArchivo(Long codigoTipoArchivo) {
	this.codigoTipoArchivo = codigoTipoArchivo;
  }

  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	// Hash uses only the code, like equals below; two new categories with null codes are equal.
	result = prime * result + ((codigoTipoArchivo == null) ? 0 : codigoTipoArchivo.hashCode());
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
	TipoArchivo other = (TipoArchivo) obj;
	if (codigoTipoArchivo == null) {
	  if (other.codigoTipoArchivo != null)
		return false;
	} else if (!codigoTipoArchivo.equals(other.codigoTipoArchivo))
	  return false;
	return true;
  }

  
  public UsuarioCarga getUsuario() {
	return usuarioCarga;
  }

  public void setUsuario(UsuarioCarga usuarioCarga) {
	this.usuarioCarga = usuarioCarga;
  }  
  
  public Long getCodigoTipoArchivoPadre() {
	return codigoTipoArchivoPadre;
  }

  public void setCodigoTipoArchivoPadre(Long codigoTipoArchivoPadre) {
	this.codigoTipoArchivoPadre = codigoTipoArchivoPadre;
  }

  
  public Aplicacion getAplicacion() {
	return aplicacion;
  }

  public void setAplicacion(Aplicacion aplicacion) {
	this.aplicacion = aplicacion;
  }
  
  public String getFechaCreacionString() {
	// fechaCreacion, which the constructor leaves null, must be set before this call.
	return (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(fechaCreacion);
  }
  
  public String getFechaModificacionString() {
	// The same precondition holds for fechaModificacion.
	return (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(fechaModificacion);
  }

//----Métodos que ayudan a la representación de esta clase en el árbol, como si un objeto de la clase Archivo.
  @Override
  public String getNombre() {
	return titulo;
  }

  @Override
  public String getTamanno() {
	// Categories have no size, so the tree shows N/A.
	return "N/A";
  }

  @Override
  public String getTipo() {
	return "Categoría";
  }

  @Override
  public Archivo getArchivoObjeto() {
	return null; //Este objeto no es tipo archivo
  }

  @Override
  public Boolean getEsArchivo() {
	return false;
  }

  @Override
  public TipoArchivo getTipoArchivoObjeto() {
	// Returns itself so tree code can recover the category from a node, while getArchivoObjeto
	// gives null.
	return this;
  }

  @Override
  public Boolean getEsPublico() {
	// Every category counts as public in the tree, whatever its contents.
	return true;
  }

}
