/*
 * Base for beans that need copying and a click flag: clone first tries a full copy by writing the
 * object through Java serialization and reading it back, and falls back to a shallow field copy if
 * that throws.
 */
package com.fentalio.bean;

import android.databinding.BaseObservable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BaseBean extends BaseObservable implements Serializable, Cloneable {


	public static final long serialVersionUID = 1L;

	@Override
	public Object clone() throws CloneNotSupportedException {

		try {
			return deepCopy();
		} catch (Exception e) {
			e.printStackTrace();
			// Shallow fallback: the copy shares every referenced object with this one.
			return super.clone();
		}
	}

	public Object deepCopy() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(this);
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		ObjectInputStream oi = new ObjectInputStream(bi);
		// Returns a new object graph typed as Object, so callers cast it to their own type.
		return (oi.readObject());
	}


	private boolean clicked;

	public boolean isClicked() {
		return clicked;
	}


	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}



}
