package com.vellezo.fanfan.domain.common;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * Base class for stored objects; the id is assigned by the app, not by the database, and -1 means
 * not yet assigned.
 */
public class Entity implements Serializable {
	public static final int DEFAULT_ID = -1;

	@Id
	@NoAutoIncrement
	private int id = DEFAULT_ID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object object) {
		// Two distinct entities that both still have the default id are never equal; an object
		// always equals itself.
		if (this == object) {
			return true;
		}
		if (id == DEFAULT_ID || object == null || !(object instanceof Entity)) {
			return false;
		}
		return id == ((Entity) object).getId();
	}

	@Override
	public int hashCode() {
		// The hash code depends only on the id, so entities with the same id give the same hash
		// code.
		return id;
	}

	public static boolean isDefault(Entity entity) {
		// A null entity counts as default, so callers may pass null.
		return entity == null ? true : isDefault(entity.getId());
	}

	public static boolean isDefault(int id) {
		return id == DEFAULT_ID;
	}
}
