/*
 * Stand-in for com.vvs.jsf.AbstractFacesController, an outside library that no registry serves.
 * Only the members the controllers call: getFacesContext, addError and getPropertyFieldName.
 */
package com.vvs.jsf;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public abstract class AbstractFacesController implements Serializable {

	private static final long serialVersionUID = 1L;

	protected FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	/**
	 * Adds an error message for the given client id (null for a global message).
	 */
	protected void addError(String clientId, String message) {
		getFacesContext().addMessage(clientId,
				new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
	}

	protected abstract String getPropertyFieldName(String property);
}
