package com.ralritor.basis.ancestor;

import com.ralritor.basis.sys.Sys;

/**
 * Basis aller Objekte: Laden, Entladen, Speichern, Validieren, Debug- und Fehlerausgabe.
 * Die Unterklassen überschreiben nur, was sie brauchen.
 */
public class Objekt {

	private int targetId = -1;
	private String info;
	private boolean ib_error;

	public int of_load() {
		return 1;
	}

	public void of_unload() {
	}

	public int of_save() {
		return of_save(null);
	}

	public int of_save(String invoker) {
		return 1;
	}

	/**
	 * Returns null when the object is valid, otherwise the error message.
	 */
	public String of_validate() {
		return null;
	}

	public void of_sendDebugDetailInformation() {
	}

	public void of_sendDebugInformation(String invoker) {
		Sys.of_sendMessage("==== Debug: " + of_getObjektName() + " (" + invoker + ") ====");
		of_sendDebugDetailInformation();
		Sys.of_sendMessage("==== End of debug: " + of_getObjektName() + " ====");
	}

	public void of_sendErrorMessage(Exception e, String invoker, String msg) {
		ib_error = true;
		Sys.of_sendErrorMessage(e, of_getObjektName() + "." + invoker, msg);
	}

	/**
	 * Registers this object in the default manager that Sys holds.
	 */
	public void of_autoRegister2DefaultManager() {
		of_setTargetId(Sys.OBJEKTMANAGER.of_addObjekt2Manager(this));
	}

	public boolean of_hasAnError() {
		return ib_error;
	}

	public int of_getTargetId() {
		return targetId;
	}

	public void of_setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String of_getInfo() {
		return info;
	}

	public void of_setInfo(String info) {
		this.info = info;
	}

	public String of_getObjektName() {
		return getClass().getSimpleName();
	}
}
