/*
 * Groups three lists of Cinema objects, named cinemas, faved and favor, with plain accessors. Its
 * toString prints all three lists through each Cinema's own toString, and the class is not
 * Parcelable.
 */
package com.brivezo.model.cinema;

import java.util.List;

public class CinemaResult {

	private List<Cinema> cinemas;
	private List<Cinema> faved;
	private List<Cinema> favor;

	public List<Cinema> getCinemas() {
		return cinemas;
	}

	public void setCinemas(List<Cinema> cinemas) {
		this.cinemas = cinemas;
	}

	public List<Cinema> getFaved() {
		return faved;
	}

	public void setFaved(List<Cinema> faved) {
		this.faved = faved;
	}

	public List<Cinema> getFavor() {
		return favor;
	}

	public void setFavor(List<Cinema> favor) {
		this.favor = favor;
	}

	@Override
	public String toString() {
		return "CinemaResult{" +
				"cinemas=" + cinemas +
				", faved=" + faved +
				", favor=" + favor +
				'}';
	}
}
