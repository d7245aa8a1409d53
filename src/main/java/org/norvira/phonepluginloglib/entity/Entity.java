/*
 * A common Serializable base for the log library's data objects.
 */
package org.norvira.phonepluginloglib.entity;

import java.io.Serializable;

public class Entity implements Serializable {

	private static final long serialVersionUID = -1104918837734493143L;

}
