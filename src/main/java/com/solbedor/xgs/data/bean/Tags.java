/*
 * Groups a user's tags by kind, each as a list of names. It is Serializable and is carried inside
 * NewUserInfo. Any list that was never set stays null rather than empty, so each getter's result
 * must be checked before use. The setters store the list they receive and make no copy of it.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's tags by group: personal tags and music, food, movie, book and sport likes.
 */
public class Tags implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * personal holds the personal tags, while the other lists hold the likes of one kind each.
     */
    private List<String> personal;
    private List<String> music;
    private List<String> food;
    private List<String> movie;
    private List<String> book;
    private List<String> sport;

    public List<String> getPersonal() {
        return personal;
    }

    public void setPersonal(List<String> personal) {
        this.personal = personal;
    }

    public List<String> getMusic() {
        return music;
    }

    public void setMusic(List<String> music) {
        this.music = music;
    }

    public List<String> getFood() {
        return food;
    }

    public void setFood(List<String> food) {
        this.food = food;
    }

    public List<String> getMovie() {
        return movie;
    }

    public void setMovie(List<String> movie) {
        this.movie = movie;
    }

    public List<String> getBook() {
        return book;
    }

    public void setBook(List<String> book) {
        this.book = book;
    }

    public List<String> getSport() {
        return sport;
    }

    public void setSport(List<String> sport) {
        this.sport = sport;
    }
}
