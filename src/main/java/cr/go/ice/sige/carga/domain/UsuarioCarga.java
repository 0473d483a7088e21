/*
 * A load-platform user whose identity is the cédula alone; the names and the mail take no part in
 * equals or hashCode.
 */
package cr.go.ice.sige.carga.domain;

import java.io.Serializable;

/**
 * @Objetivo: Clase que representa un usuario de la plataforma de carga, identificado por su cédula.
 */
public class UsuarioCarga implements Serializable {

  private Long nuCedula; //Cédula del usuario, digitada por el usuario.
  private String nombre;
  private String apellidos;
  private String correo;

  public UsuarioCarga() {
  }

  public Long getNuCedula() {
	return nuCedula;
  }

  public void setNuCedula(Long nuCedula) {
	this.nuCedula = nuCedula;
  }

  public String getNombre() {
	return nombre;
  }

  public void setNombre(String nombre) {
	this.nombre = nombre;
  }

  public String getApellidos() {
	return apellidos;
  }

  public void setApellidos(String apellidos) {
	this.apellidos = apellidos;
  }

  public String getCorreo() {
	return correo;
  }

  public void setCorreo(String correo) {
	this.correo = correo;
  }

  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	// The hash depends only on nuCedula, so a user whose cédula changes while it is a HashSet
	// element or a HashMap key will no longer be found there.
	result = prime * result + ((nuCedula == null) ? 0 : nuCedula.hashCode());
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
	UsuarioCarga other = (UsuarioCarga) obj;
	// Null cédulas match each other, so two users not yet given a cédula count as equal.
	if (nuCedula == null) {
	  if (other.nuCedula != null)
		return false;
	} else if (!nuCedula.equals(other.nuCedula))
	  return false;
	return true;
  }

}
