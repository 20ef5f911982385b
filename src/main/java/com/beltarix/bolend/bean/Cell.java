package com.beltarix.bolend.bean;

/** A cell of the 3x3 gesture grid; one cached instance per position, so lists of cells compare by identity. */
public class Cell {

	private static final Cell[][] CELLS = new Cell[3][3];

	static {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CELLS[i][j] = new Cell(i, j);
			}
		}
	}

	private final int row;
	private final int column;

	private Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public static Cell of(int row, int column) {
		return CELLS[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	/** 1..9 row by row, so that a pattern's List.toString() ("[1, 2, 5]") can be stored and compared. */
	@Override
	public String toString() {
		return String.valueOf(row * 3 + column + 1);
	}
}
