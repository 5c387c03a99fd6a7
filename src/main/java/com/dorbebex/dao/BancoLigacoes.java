package com.dorbebex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The dao package's connection to motoboyM.db. It creates the endereco table, whose collection
 * and delivery times still to be reported the service reads.
 */
public class BancoLigacoes extends SQLiteOpenHelper {

    public BancoLigacoes(Context context) {
        super(context, "motoboyM.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase bd) {
        bd.execSQL("CREATE TABLE IF NOT EXISTS [endereco](" +
                "[_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "idServico varchar(100)," +
                "idEndereco varchar(100)," +
                "coletadoCom varchar(60)," +
                "horaColetado varchar(20)," +
                "la varchar(30)," +
                "lo varchar(30)," +
                "coletadoServidor varchar(2)," +
                "entreguePara varchar(60)," +
                "horaEntregue varchar(20)," +
                "entregueServidor varchar(2)," +
                "protocolo varchar(60));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase bd, int versaoAntiga, int versaoNova) {
    }
}
