/*
 * Stand-in for com.vvs.bussiness.BussinessObject, an outside library that no registry serves.
 * Only what this project uses: the base class of the BOs, which call none of its members.
 */
package com.vvs.bussiness;

import java.io.Serializable;

public abstract class BussinessObject implements Serializable {

	private static final long serialVersionUID = 1L;
}
