package app.retry;

class MethodSwitchMapThree {
}
