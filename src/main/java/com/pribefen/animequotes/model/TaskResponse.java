/*
 * Holds the success flag returned by the fav and view update calls.
 */
package com.pribefen.animequotes.model;

import java.io.Serializable;

public class TaskResponse implements Serializable{
    private boolean success;
    public boolean getSuccess(){
        return success;
    }
}
