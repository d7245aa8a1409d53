package org.norvira.phonepluginloglib.entity;

import java.util.List;

/**
 * The log center's answer: code 0 on success, with results[0].currentindex the last row it kept.
 */
public class ResponseEntity extends Entity {
	private static final long serialVersionUID = 3017459326112785540L;
	private int code;
	private List<ResultsEntity> results;

	public int getCode() {
		return code;
	}

	public List<ResultsEntity> getResults() {
		return results;
	}

	@Override
	public String toString() {
		return "ResponseEntity{" + "code=" + code + ", results=" + results + '}';
	}
}
