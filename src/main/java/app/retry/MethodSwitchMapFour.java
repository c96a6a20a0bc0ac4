package app.retry;

class MethodSwitchMapFour {
}
