/*
 * Stand-in for com.vvs.bussiness.BussinessError, an outside library that no registry serves.
 * Only what this project uses: the checked exception that the BOs and DAOs declare.
 */
package com.vvs.bussiness;

public class BussinessError extends Exception {

	private static final long serialVersionUID = 1L;
}
