package com.calvetec.app.listener;

public interface Observer {


}
