package app.form;

/* Scratch object of ScrollList's sort routine. */
class Checker {
}
