/*
 * Plain Room row of six text columns plus the key. Fields without @ColumnInfo take their field
 * names as column names, so equation, field_type and the others are stored under exactly those
 * names.
 */
package com.alvato.rehab.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "equation": the equations from the server, kept with the server's ids.
 */
@Entity(tableName = "equation")
public class Equation {
    /**
     * A nonzero id given on insert is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * All six columns are nullable text, since Room marks only primitive columns NOT NULL.
     */
    private String equation;

    private String description;

    private String procedure;

    private String formula;

    private String unit;

    /**
     * Renaming this field renames its column and so changes the database schema.
     */
    private String field_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEquation() {
        return equation;
    }

    public void setEquation(String equation) {
        this.equation = equation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }
}
