package cr.go.ice.sige.carga.decorator;

import java.io.Serializable;

/**
 * @Objetivo: Clase para ir almacenando los elementos del historial de navegación.
 */
public class ElementoHistorial implements Serializable {
  private String nombreMostrar; //Nombre a mostrar en el elemento en el historial. Ej. el nombre de los filtros.
  private Integer aplicacion; //Almacena la aplicación elegida por el usuario
  private Long categoria; //Almacena la categoria elegida por el usuario
  
  public ElementoHistorial() {
	  
  }
  
  public ElementoHistorial(String nombreMostrar, Integer aplicacion, Long categoria) {
	  this.nombreMostrar = nombreMostrar;
	  this.aplicacion = aplicacion;
	  this.categoria = categoria;
  }

  
  public Integer getAplicacion() {
	return aplicacion;
  }

  public void setAplicacion(Integer aplicacion) {
	this.aplicacion = aplicacion;
  }

  public Long getCategoria() {
	return categoria;
  }

  public void setCategoria(Long categoria) {
	this.categoria = categoria;
  }

  public String getNombreMostrar() {
	return nombreMostrar;
  }

  public void setNombreMostrar(String nombreMostrar) {
	this.nombreMostrar = nombreMostrar;
  }


  //Genera un enlace a una página en el servidor con los parámetros necesarios para que sea posible construir el historial y mostrarse correctamente.
  public String getDireccion(String pagina) {
	  // The href is single-quoted, so escaping the apostrophe in pagina keeps it inside the
	  // attribute. Example: pagina lista.jsf, aplicacion 3, categoria 12 and nombre A&B give <a
	  // href='lista.jsf?init2=true&aplicacion=3&categoria=12' > A&amp;B</a>.
	  String direccion = "<a href='"+escaparHtml(pagina)+"?init2=true&";
	  
	  if (aplicacion!=null) {
		direccion+="aplicacion=";
		direccion+=aplicacion;
	  }
	  
	  if (categoria!=null) {
		direccion+="&categoria=";
		direccion+=categoria;
	  }
	  direccion+="' > ";
	  direccion+=escaparHtml(nombreMostrar);
	  direccion+="</a>";
	  return direccion;
  }

  /**
   * Escapes the five characters that can end element text or a quoted attribute. The ampersand is
   * escaped too, so an existing entity shows literally. A null input returns null.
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
  
  
}
