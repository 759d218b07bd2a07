/**
 * Tests PhysicsPoint and PhysicsSphere positions against a Ground height profile; a position is
 * inside the ground when its y exceeds the surface y at its x. Points are pushed out along the
 * ground normal and then given the slope and friction there. Spheres are sampled across their
 * width to get an averaged contact point and slope, then pushed out step by step. A sphere gets a
 * collision response only when it was moving into the surface.
 */
public class CollisionHandler {
    private static final int SPHERE_COLLISION_STEP = 4;

    Ground ground;
    
    public CollisionHandler(Ground ground) {
        this.ground = ground;
    } 
    
    public boolean isInCollision(PhysicsPoint toPoint) {
        return toPoint.place.y > ground.getMaxY(toPoint.place.x);
    }

    public void handleCollision(PhysicsPoint toPoint) {
        moveToSurface(toPoint);
        toPoint.collisionToSlope(ground.getSlope(toPoint.place.x),
                                 ground.getFriction(toPoint.place.x));
    }

    private void moveToSurface(PhysicsPoint point) {
        Vector2 moveStep = Vector2.multiply(ground.getSlopeNormal(point.place.x), 
                                            0.4f);
        // movedPlace is the same object as point.place, so the point itself moves, by at most ten
        // steps of 0.4, stopping once it is at or above the surface.
        Vector2 movedPlace = point.place;
        for (int i = 0; i < 10; i++) {
            movedPlace.x += moveStep.x;
            movedPlace.y += moveStep.y;
            float maxY = ground.getMaxY(movedPlace.x);
            if (movedPlace.y <= maxY) return;
        }
    }

    public Vector2 [] isInCollision(PhysicsSphere toSphere) {
        Vector2 contactPlace = null;
        Vector2 place = new Vector2(0, 0);
        Vector2 slope = new Vector2(0, 0);
        int number = 0;
        // Samples every SPHERE_COLLISION_STEP pixels across the diameter; radius 10 gives offsets
        // -10, -6, -2, 2, 6 and 10.
        for (int i = -(int)toSphere.radius; i <= (int)toSphere.radius; i += SPHERE_COLLISION_STEP) {
            contactPlace = createContactPlace(toSphere, i);
            if (isInCollisionWithPlace(toSphere, contactPlace)) {
                place = Vector2.add(place, contactPlace);
                slope = Vector2.add(slope, ground.getSlope(contactPlace.x));
                number++;
            }
        }
        // Returns null when there is no contact; otherwise returns the averaged contact place and
        // the normalized sum of the sampled slopes.
        if (number == 0) return null;
        Vector2 [] collision = new Vector2[2];
        place = Vector2.divide(place, number);
        collision[0] = place;
        slope = Vector2.normalize(slope);
        collision[1] = slope;
        return collision;
    }

    private Vector2 createContactPlace(PhysicsSphere sphere, int x) {
        float newX = sphere.place.x - x;
        float newY = ground.getMaxY(newX);
        // Ground that lies higher than the centre is replaced by the centre's height, so only
        // contacts at or below the centre count.
        if (newY < sphere.place.y) {
            newY = sphere.place.y;
        }
        return new Vector2(newX, newY);
    }

    private boolean isInCollisionWithPlace(PhysicsSphere sphere, Vector2 place) {
        Vector2 distanceVec = Vector2.substract(place, sphere.place);
        if (distanceVec.length() <= sphere.radius) return true;
        return false;
    }

    public void handleCollision(PhysicsSphere toSphere, Vector2 [] collision) {
        // Reassigning collision inside moveToSurface does not reach this array, so the response
        // uses the contact and slope found before the push.
        if (moveToSurface(toSphere, collision)) {
            toSphere.collisionToSlope(collision[1], collision[0], 
                                      ground.getFriction(toSphere.place.x));
        }
    }

    private boolean moveToSurface(PhysicsSphere toSphere, Vector2 [] collision) {
        RotateMatrix33 rotate = new RotateMatrix33((float)(Math.PI * 3 / 2));
        Vector2 moveStep = Vector2.multiply(Matrix33.multiply(rotate, collision[1]), 
                                            0.35f);
        // Skips both the push and the response when the step direction does not oppose the speed.
        if (Vector2.dot(moveStep, toSphere.speed) >= 0) return false;
        Vector2 movedPlace = toSphere.place;
        for (int i = 0; i < 20; i++) {
            movedPlace.x += moveStep.x;
            movedPlace.y += moveStep.y;
            // The sphere is moved in place and sampled again after each step, with the step turned
            // to the new slope. After twenty steps it stops even if it is still in contact.
            collision = isInCollision(toSphere);
            if (collision == null) break;
            moveStep = Vector2.multiply(Matrix33.multiply(rotate, collision[1]), 
                                        0.35f);
        }
        return true;
    }

}
