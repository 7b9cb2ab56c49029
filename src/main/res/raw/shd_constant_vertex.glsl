uniform mat4 uMVPMatrix;
uniform mat4 uOMatrix;
attribute vec4 aPosition;

void main() {
    gl_Position = uMVPMatrix * uOMatrix * aPosition;
}
